/*
 * Builds and submits two-digit panel bids for the market in Session. Each add turns two digits and
 * one amount into a bid for every matching pana, kept in combinationList with running totals.
 * Submit posts the whole list as one save_game request. The add button, the adapter's remove
 * callback and submitData share combinationList, totalCoins and totalBids. Two calls start at
 * creation: getMarketData fills the open/close dropdown, which submit needs, and getProfile shows
 * the balance.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.TwoDigitBidAdapter;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.Model.PlayGame.GameDataRequest;
import com.calvolix.dpboss.Model.PlayGame.GameEntry;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two-digit panel: two digits and an amount give one bid on every pana that holds both digits,
 * and submit sends them all in one request.
 */
public class TwoDisitPanel extends AppCompatActivity {

    private EditText digitInput, coinInput;
    private Spinner openCloseDropdown;
    private TextView addButton, submitButton;
    private TextView totalCoinsTextView, totalBidsTextView;
    private RecyclerView bidRecyclerView;
    private TwoDigitBidAdapter adapter;
    /**
     * The adapter is given this same list, so changes made here appear once notifyDataSetChanged
     * is called.
     */
    private ArrayList<Combination> combinationList = new ArrayList<>();
    /**
     * The totals are kept beside the list instead of being recomputed. Add raises them by one bid
     * and its coins per pana, and removal lowers them by the removed entry. They therefore stay
     * equal to the list's size and coin sum.
     */
    private int totalCoins = 0;
    private int totalBids = 0;
    Session session;
    LinearLayout bottombar;
    /**
     * CloseOptions replaces these when getMarketData finds a close-only market.
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_motor);
        initializeView();
    }

    private void initializeView() {
        session = new Session(this);
        openCloseDropdown = findViewById(R.id.type);
        digitInput = findViewById(R.id.number);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        bidRecyclerView = findViewById(R.id.recyclerview);
        addButton = findViewById(R.id.add);
        submitButton = findViewById(R.id.submit);
        bottombar = findViewById(R.id.bottom_bar);

        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> Two Digit Panel ");
        // A marquee scrolls only while the view is selected, and a repeat limit of -1 keeps a long
        // title scrolling without end.
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TwoDigitBidAdapter(combinationList, new TwoDigitBidAdapter.OnRemoveClickListener() {
            @Override
            public void onRemoveClick(int position) {
                // The adapter hands over the position it bound, so the whole list is rebound after
                // each removal to keep those positions right.
                Combination removed = combinationList.remove(position);
                totalCoins -= removed.getCoinValue();
                totalBids--;
                updateTotalViews();
                adapter.notifyDataSetChanged();
            }
        });
        bidRecyclerView.setAdapter(adapter);
        // Both requests are asynchronous. Until getMarketData answers, the dropdown has no items
        // and submitData refuses to send.
        getMarketData();
        getProfile();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String digits = digitInput.getText().toString().trim();
                String coinInputText = coinInput.getText().toString().trim();
                if (digits.isEmpty() || coinInputText.isEmpty()) {
                    Toast.makeText(TwoDisitPanel.this, "Please enter digits and coins", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The whole text must be two digits, so "7" or "123" are refused. This matters
                // because generatePanas reads exactly charAt(0) and charAt(1).
                if (!digits.matches("[0-9]{2}")) {
                    Toast.makeText(TwoDisitPanel.this, "Please enter exactly two digits", Toast.LENGTH_SHORT).show();
                    return;
                }
                int coinValue;
                try {
                    // Text that is not a valid int, such as a value past 2147483647, gets the same
                    // toast as empty input.
                    coinValue = Integer.parseInt(coinInputText);
                } catch (NumberFormatException e) {
                    Toast.makeText(TwoDisitPanel.this, "Please enter digits and coins", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds one bid per pana. For example, "12" at 50 coins adds 10 bids and 500 coins,
                // while "11" adds 9 because 111 is left out. Entering the same digits again
                // appends the same panas again, since nothing merges bids across adds.
                for (String pana : generatePanas(digits)) {
                    combinationList.add(new Combination(pana, coinValue));
                    totalCoins += coinValue;
                    totalBids++;
                }
                updateTotalViews();
                adapter.notifyDataSetChanged();
                bottombar.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * Every pana holding both digits: the third digit runs over 0 to 9 and the three digits are
     * ordered 1 to 9 then 0, as in the pana tables. For "12" that gives 120, 112, 122, 123 ... 129.
     * Triples and repeats are left out.
     */
    private List<String> generatePanas(String digits) {
        List<String> panas = new ArrayList<>();
        for (int third = 0; third <= 9; third++) {
            Integer[] pana = {digits.charAt(0) - '0', digits.charAt(1) - '0', third};
            // Zero is mapped to 10 so it sorts after 9. For digits "05" with third digit 3,
            // {0,5,3} becomes 3,5,0 and gives "350".
            Arrays.sort(pana, (a, b) -> (a == 0 ? 10 : a) - (b == 0 ? 10 : b));
            // The leading "" makes the + signs join text instead of adding the Integers.
            String text = "" + pana[0] + pana[1] + pana[2];
            // The boxed digits are compared with equals rather than by reference.
            boolean triple = pana[0].equals(pana[1]) && pana[1].equals(pana[2]);
            if (!triple && !panas.contains(text)) {
                panas.add(text);
            }
        }
        return panas;
    }

    private void updateTotalViews() {
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    /**
     * One entry per pana: game type "3" when its three digits differ, "4" when two are equal.
     */
    private void submitData() {
        // The dropdown has no selected item until getMarketData has set its adapter.
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        String openClose = openCloseDropdown.getSelectedItem().toString();
        List<GameEntry> gameEntries = new ArrayList<>();
        for (Combination combination : combinationList) {
            String pana = combination.getCombination();
            // The digits are already sorted, so a repeated digit shows up as an equal pair. For
            // example, "112" or "100" become type "4", and "123" becomes type "3".
            boolean repeated = pana.charAt(0) == pana.charAt(1) || pana.charAt(1) == pana.charAt(2)
                    || pana.charAt(0) == pana.charAt(2);
            gameEntries.add(new GameEntry(pana, repeated ? "4" : "3", openClose, combination.getCoinValue(), ""));
        }
        // Checked after the loop, so an empty list never produces a request.
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The total sent is totalCoins, which matches the sum of the entries' coin values because
        // of how add and remove keep it.
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",
                session.getMid(),
                session.getMarketName(),
                "save_game",
                String.valueOf(totalCoins),
                session.getUserId(),
                gameEntries
        );
        // Logs the complete request body as JSON under the tag GameData.
        Log.d("GameData", new Gson().toJson(gameDataRequest));
        sendGameData(gameDataRequest);
    }

    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Disabled before sending so a second tap cannot post the same bids twice. It is
        // re-enabled only on an unsuccessful response or a network failure. After any server
        // answer with a body, the dialog leads away from this screen.
        submitButton.setEnabled(false);
        apiInterface.saveGameData(gameDataRequest).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(TwoDisitPanel.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(TwoDisitPanel.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });
    }

    private void alertDialog(String title, String message) {
        // The dialog cannot be cancelled, so its button is the only way out. That button opens
        // MainActivity and finishes this screen after both a success and a server-reported error.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Thanks", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                })
                .show();
    }

    /**
     * Fills the open/close dropdown; when the market's is_op_cl is "2", only "Close" is offered.
     */
    private void getMarketData() {
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getMarkets(marketRequest).enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Only the first market in the returned list decides the options.
                        List<Marketdata> marketData = response.body().getData();
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(TwoDisitPanel.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selects the first option, which is "Close" for a close-only market and
                        // "Open" otherwise.
                        openCloseDropdown.setSelection(0);
                    } else {
                        Toast.makeText(TwoDisitPanel.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TwoDisitPanel.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                Toast.makeText(TwoDisitPanel.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the profile's coin value into the balance view as given, once ProfileDataHelper
     * reports success.
     */
    public void getProfile() {
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView balance = findViewById(R.id.balance);
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(TwoDisitPanel.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One bid, holding the pana text and its coin value. Both fields are final, so a bid is
     * replaced by removing it rather than edited.
     */
    public static class Combination {
        private final String combination;
        private final int coinValue;

        public Combination(String combination, int coinValue) {
            this.combination = combination;
            this.coinValue = coinValue;
        }

        public String getCombination() {
            return combination;
        }

        public int getCoinValue() {
            return coinValue;
        }
    }
}
