/*
 * Lets a user type a string of digits and a coin amount, expands that string into every
 * three-character combination taken in order, and turns each combination into a bid with that
 * amount and the open/close value chosen in the spinner. The bids live in bidList, which the
 * SPBidAdapter shows. The totalCoins and totalBids fields are adjusted on every add and remove so
 * the footer stays in step with the list. On creation the activity loads market data, which fills
 * the spinner with "Close" alone or with "Open" and "Close", and the user's coin balance. Submit
 * packs every bid into one save_game request, and any 2xx reply ends in a dialog that returns the
 * user to MainActivity.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.SPBidAdapter;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.Model.PlayGame.GameDataRequest;
import com.calvolix.dpboss.Model.PlayGame.GameEntry;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.SPBid;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpMoterGame extends AppCompatActivity {

    private AutoCompleteTextView combinationInput;
    private EditText coinInput;
    private Spinner openCloseDropdown;
    private TextView generateButton, submitButton;
    private RecyclerView bidRecyclerView;
    private TextView totalCoinsTextView, totalBidsTextView;
    private SPBidAdapter adapter;
    /**
     * Changed in place by addBids and by the remove callback, and each change is followed by
     * notifyDataSetChanged on the adapter this list was passed to.
     */
    private List<SPBid> bidList = new ArrayList<>();
    /**
     * These running sums are adjusted step by step rather than recomputed from bidList, and
     * submitData sends totalCoins as the order total.
     */
    private int totalCoins = 0;
    private int totalBids = 0;
    Session session;
    /**
     * getMarketData shows CloseOptions when the market's is_op_cl value is "2", and this two-item
     * array for any other value.
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};
    /**
     * Footer holding the totals, made visible on the first press of the generate button.
     */
    LinearLayout bottombar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sp_motor);
        // The session must exist before the title line and the two network calls below, which all
        // read from it.
        session = new Session(this);
        // Initialize views
        openCloseDropdown = findViewById(R.id.type);
        combinationInput = findViewById(R.id.number);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        bidRecyclerView = findViewById(R.id.recyclerview);
        generateButton = findViewById(R.id.add);
        submitButton = findViewById(R.id.submit);
        bottombar = findViewById(R.id.bottom_bar);

        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> SP Motor Game ");
        title.setSelected(true);
        // A limit of -1 makes the marquee repeat without end; setSelected(true) above is what lets
        // a marquee TextView scroll at all.
        title.setMarqueeRepeatLimit(-1);
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        // Initialize RecyclerView
        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Removing a bid takes its coin value and one bid off the running totals, so the footer
        // and the submitted total stay equal to the sums over bidList.
        adapter = new SPBidAdapter(bidList, new SPBidAdapter.OnBidClickListener() {
            @Override
            public void onBidRemove(SPBid bid) {
                bidList.remove(bid);
                totalCoins -= bid.getCoinValue();
                totalBids--;
                updateTotalViews();
                adapter.notifyDataSetChanged();
            }
        });
        bidRecyclerView.setAdapter(adapter);
        // Both calls are asynchronous; until the market reply arrives the spinner has no items,
        // which the generate handler checks for.
        getMarketData();
        getProfile();

        // Set up generate button
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String combinationInputText = combinationInput.getText().toString();
                Log.d("InputCheck", "Combination Input: " + combinationInputText);

                // getSelectedItem returns null while the spinner has no adapter or no items, that
                // is, before getMarketData has succeeded.
                if (openCloseDropdown.getSelectedItem() == null) {
                    Toast.makeText(SpMoterGame.this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
                    return;
                }
                String openClose = openCloseDropdown.getSelectedItem().toString();
                String coinInputText = coinInput.getText().toString();

                // If either field is empty the press does nothing and shows no message.
                if (!combinationInputText.isEmpty() && !coinInputText.isEmpty()) {
                    int coinValue;
                    try {
                        // Any value Integer.parseInt accepts becomes the amount, with no range
                        // check on this screen.
                        coinValue = Integer.parseInt(coinInputText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(SpMoterGame.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each combination becomes a separate bid carrying the full coinValue, so
                    // "1234" at 10 coins adds 4 bids and 40 coins.
                    List<String> combinations = generateSPCombinations(combinationInputText);
                    Log.d("GeneratedCombinations", "Generated combinations: " + combinations.toString());

                    addBids(combinations, coinValue, openClose);
                    // The footer is shown even when the input had fewer than three characters and
                    // no bid was added.
                    bottombar.setVisibility(View.VISIBLE);
                }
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
     * Appends one bid per combination in list order and adds coinValue and one bid to the totals
     * for each, then refreshes the footer and the list once at the end.
     */
    private void addBids(List<String> combinations, int coinValue, String openClose) {
        for (String combination : combinations) {
            SPBid bid = new SPBid(combination, coinValue, openClose);
            bidList.add(bid);
            totalCoins += coinValue;
            totalBids++;
            Log.d("BidAdded", "Combination: " + combination + ", Coins: " + coinValue + ", Open/Close: " + openClose);
        }
        updateTotalViews();
        adapter.notifyDataSetChanged();
    }

    private void updateTotalViews() {
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    /**
     * Returns every way to pick three characters at increasing positions, keeping their order:
     * "1234" gives 123, 124, 134, 234, that is n·(n−1)·(n−2)/6 results. Input shorter than three
     * gives an empty list, and repeated digits can repeat entries: "1123" gives 112, 113, 123,
     * 123.
     */
    private List<String> generateSPCombinations(String input) {
        List<String> combinations = new ArrayList<>();
        char[] digits = input.toCharArray();
        int n = digits.length;

        // The bounds n-2 and n-1 leave room for j and k after i, so k never passes the last index.
        for (int i = 0; i < n - 2; i++) {
            for (int j = i + 1; j < n - 1; j++) {
                for (int k = j + 1; k < n; k++) {
                    // Starting with "" makes + build a String; adding the three chars alone would
                    // sum their char codes as an int.
                    combinations.add("" + digits[i] + digits[j] + digits[k]);
                }
            }
        }
        return combinations;
    }

    /**
     * Only a 2xx reply with a body whose status is "success" counts as played. Any other 2xx reply
     * shows its message in the same dialog, and a non-2xx reply or a network failure shows a
     * toast.
     */
    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);

        // Disabled before the call so that further taps cannot queue another save. Both dialog
        // paths leave for MainActivity, so only the non-2xx and network-failure paths turn it back
        // on.
        submitButton.setEnabled(false);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        // A 2xx reply whose status is not success still leaves the screen through
                        // the same dialog.
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(SpMoterGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable throwable) {
                Toast.makeText(SpMoterGame.this, "Submission failed: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which opens MainActivity
     * and finishes this activity.
     */
    private void alertDialog(String title, String message) {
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

    private void getMarketData() {
        // Asks for this one market, identified by the market id stored in the session.
        MarketRequest marketRequest = new MarketRequest(
                "get_single_market_data",
                "YOUR_API_KEY",
                session.getMid()
        );
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        Call<MarketModel> call = apiInterface.getMarkets(marketRequest);
        call.enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();
                        // Only the first element of the returned data decides the options:
                        // is_op_cl equal to "2" allows "Close" alone, and any other value offers
                        // "Open" first, then "Close".
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(SpMoterGame.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selects the first option, so with a single "Close" entry that is the
                        // value every generated bid uses.
                        openCloseDropdown.setSelection(0);
                    } else {
                        // A non-success status shows the server's message and leaves the spinner
                        // empty, so the generate button keeps refusing with its toast.
                        Toast.makeText(SpMoterGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SpMoterGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable throwable) {
                Toast.makeText(SpMoterGame.this, "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Every entry is sent with the open/close value stored on its bid when it was generated.
     */
    private void submitData() {
        // The entries are built before the empty check, so an empty bidList yields an empty list
        // and the toast below.
        List<GameEntry> gameEntries = new ArrayList<>();
        for (SPBid bid : bidList) {
            GameEntry gameEntry = new GameEntry(
                    bid.getCombination(),
                    "3",
                    bid.getOpenclose(),
                    bid.getCoinValue(),
                    ""
            );
            gameEntries.add(gameEntry);
        }
        // Checked here, so a press with no bids sends nothing to the server.
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // totalCoins is sent as a string; it equals the sum of the entries' coin values because
        // every add and every remove updates it.
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",
                session.getMid(),
                session.getMarketName(),
                "save_game",
                String.valueOf(totalCoins),
                session.getUserId(),
                gameEntries
        );
        Gson gson = new Gson();
        String jsonData = gson.toJson(gameDataRequest);
        // The full request JSON is written to the debug log before it is sent.
        Log.d("GameData", jsonData);
        sendGameData(gameDataRequest);
    }
    /**
     * Sets the balance view to the coin value from the profile; a failure only shows the error
     * text in a toast.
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
                Toast.makeText(SpMoterGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
