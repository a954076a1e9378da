/*
 * Turns a string of digits into three-digit combinations that contain exactly one repeated digit,
 * turns each one into a bid with the entered amount and the current open/close choice, and sends
 * all bids to the server in one save request. onCreate wires the views and starts two asynchronous
 * calls: market data fills the spinner with either "Close" alone or "Open" and "Close", and
 * profile data fills the balance. The generate button needs the spinner to be filled. It expands
 * the digits with generateDoublePanaCombinations and appends the bids with addBids. bidList,
 * totalCoins and totalBids are shared by addBids, onBidRemove and submitData, and each of these
 * changes all three together so the totals match the list.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class DpMotorGame extends AppCompatActivity {

    private Spinner openCloseDropdown;
    private AutoCompleteTextView combinationInput;
    private EditText coinInput;
    private TextView totalCoinsTextView;
    private TextView totalBidsTextView;
    private TextView submitButton;
    LinearLayout botbar;
    Session session;
    private RecyclerView bidRecyclerView;
    private TextView generateButton;
    private SPBidAdapter adapter;
    /**
     * The same list object is handed to SPBidAdapter, so it is changed in place and then
     * notifyDataSetChanged is called. Nothing stops duplicates: generating the same digits twice
     * adds the same combinations again and counts them twice.
     */
    private List<SPBid> bidList = new ArrayList<>();
    /**
     * totalCoins is kept by hand next to bidList and is sent as the request total, so every add or
     * remove must adjust it by the bid's amount.
     */
    private int totalCoins = 0;
    private int totalBids = 0;
    String[] openCloseOptions = {"Open", "Close"};
    /**
     * Used instead of openCloseOptions when the market reports is_op_cl "2".
     */
    String[] CloseOptions = {"Close"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_motor);

        session = new Session(this);
        openCloseDropdown = findViewById(R.id.type);
        combinationInput = findViewById(R.id.number);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        bidRecyclerView = findViewById(R.id.recyclerview);
        generateButton = findViewById(R.id.add);
        submitButton = findViewById(R.id.submit);
        botbar = findViewById(R.id.bottom_bar);

        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> Dp Motor Game ");
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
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
        getMarketData();
        getProfile();
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String combinationInputText = combinationInput.getText().toString();
                // Until the market call sets an adapter, the spinner has no selected item and this
                // returns null. This blocks generating bids before the open/close choice exists.
                if (openCloseDropdown.getSelectedItem() == null) {
                    Toast.makeText(DpMotorGame.this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
                    return;
                }
                String openClose = openCloseDropdown.getSelectedItem().toString();
                String coinInputText = coinInput.getText().toString();
                // The bar is shown once the spinner is filled, even if a field below is empty and
                // nothing gets added.
                botbar.setVisibility(View.VISIBLE);
                // An empty digit field or amount field does nothing and shows no message.
                if (!combinationInputText.isEmpty() && !coinInputText.isEmpty()) {
                    int coinValue;
                    try {
                        coinValue = Integer.parseInt(coinInputText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(DpMotorGame.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The combinations come back unique and sorted. Each becomes one bid with this
                    // amount and the open/close chosen at this moment, so changing the spinner
                    // later does not change existing bids.
                    List<String> combinations = generateDoublePanaCombinations(combinationInputText);
                    addBids(combinations, coinValue, openClose);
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
     * Each combination adds coinValue and one bid. Example: digits "123" with an amount of 10
     * yield 112, 113, 122, 133, 223 and 233, so totalCoins rises by 60 and totalBids by 6.
     */
    private void addBids(List<String> combinations, int coinValue, String openClose) {
        for (String combination : combinations) {
            SPBid bid = new SPBid(combination, coinValue, openClose);
            bidList.add(bid);
            totalCoins += coinValue;
            totalBids++;
        }
        updateTotalViews();
        adapter.notifyDataSetChanged();
    }

    private void updateTotalViews() {
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }


    /**
     * Input of one digit yields only the all-same triple, which is rejected, so the list is empty.
     * Each character must be 0-9 so that hasTwoRepeatingDigits indexes inside its count array.
     */
    private List<String> generateDoublePanaCombinations(String input) {
        List<String> combinations = new ArrayList<>();
        char[] digits = input.toCharArray();
        int n = digits.length;

        // Indices never decrease, so each choice of positions is taken once and digits keep their
        // input order. The digits are not sorted first: "321" yields 211, 221, 311, 322, 331 and
        // 332.
        for (int i = 0; i < n; i++) {
            for (int j = i; j < n; j++) {
                for (int k = j; k < n; k++) {
                    // Ensure not all digits are the same to avoid triple digits
                    if (i != j || j != k) {
                        // Starting from "" makes this string concatenation. Adding the chars alone
                        // would sum their codes as an int.
                        String combination = "" + digits[i] + digits[j] + digits[k];

                        // Check for double digits condition and exclude single panels
                        if (hasTwoRepeatingDigits(combination) && !isSinglePanel(combination)) {
                            combinations.add(combination);
                        }
                    }
                }
            }
        }

        // Remove duplicates and sort
        Set<String> uniqueCombinations = new HashSet<>(combinations);
        // Duplicates appear when input digits repeat: "1122" produces "112" from positions 0,1,2
        // and again from 0,0,2. String sort equals numeric order here because all entries have
        // three digits.
        List<String> sortedCombinations = new ArrayList<>(uniqueCombinations);
        Collections.sort(sortedCombinations);

        return sortedCombinations;
    }

    private boolean hasTwoRepeatingDigits(String combination) {
        int[] count = new int[10];  // Array to count occurrences of each digit

        // Count the occurrences of each digit in the combination
        for (char c : combination.toCharArray()) {
            // Subtracting '0' maps the characters '0' to '9' onto indices 0 to 9.
            count[c - '0']++;
        }

        // Count the digits that occur exactly twice
        int repeating = 0;
        for (int i : count) {
            if (i == 2) repeating++;
        }

        // For three characters this holds only when two match and the third differs. "118" gives
        // true. "111" (count 3) gives false, which also drops triples built from repeated input
        // digits, such as "111" from "11" that the index check lets through. "123" gives false.
        return repeating == 1; // Only one digit can have exactly 2 occurrences
    }

    /**
     * Compares char codes, which follow digit order, so "123" gives true and "112" gives false.
     */
    private boolean isSinglePanel(String combination) {
        // Check if digits are in ascending order (which makes it a single panel)
        return combination.charAt(0) < combination.charAt(1) && combination.charAt(1) < combination.charAt(2);
    }

    /////////////////////////API Calling///////////////////////////
    private void sendGameData(GameDataRequest gameDataRequest) {
        // Create an instance of the API interface
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        // Make the API call
        submitButton.setEnabled(false);
        // Submit was disabled before the call and is enabled again only on the failure paths. Both
        // dialog paths leave it disabled, because the dialog's button leaves this screen.
        apiInterface.saveGameData(gameDataRequest).enqueue(new retrofit2.Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Handle successful response
                    BaseModel baseModel = response.body();
                    // The literal comes first, so a null status goes to the error dialog rather
                    // than throwing.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        // Handle success
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        // Handle error
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(DpMotorGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                // Show detailed error message
                Toast.makeText(DpMotorGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is "Thanks", which opens MainActivity
     * and finishes this activity. It is used for both server success and server-reported errors.
     */
    private void alertDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Thanks", (dialog, id) -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                })
                .show();
    }

    private void getMarketData() {
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        apiInterface.getMarkets(marketRequest).enqueue(new retrofit2.Callback<MarketModel>() {
            @Override
            public void onResponse(@NonNull Call<MarketModel> call, @NonNull Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();
                        ArrayAdapter<String> adapter;
                        // Only the first market entry is checked. Its is_op_cl value "2" limits
                        // the choice to "Close".
                        if (marketData.get(0).getIs_op_cl().equals("2")) {
                            adapter = new ArrayAdapter<>(DpMotorGame.this, android.R.layout.simple_spinner_item, CloseOptions);
                        } else {
                            adapter = new ArrayAdapter<>(DpMotorGame.this, android.R.layout.simple_spinner_item, openCloseOptions);
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selecting position 0 makes getSelectedItem non-null, which is what the
                        // generate button checks before it adds bids.
                        openCloseDropdown.setSelection(0); // Default to the first option
                    } else {
                        Toast.makeText(DpMotorGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle error response
                    Toast.makeText(DpMotorGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MarketModel> call, @NonNull Throwable t) {
                // Handle network errors
                Toast.makeText(DpMotorGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every entry gets the open/close stored in its SPBid when it was generated. An empty bidList
     * sends nothing.
     */
    private void submitData() {
        // Construct the list of GameEntry objects from the current bid list
        List<GameEntry> gameEntries = new ArrayList<>();
        // One submit can mix Open and Close entries if the spinner was changed between
        // generations.
        for (SPBid bid : bidList) {
            GameEntry gameEntry = new GameEntry(
                    bid.getCombination(),
                    "4",
                    bid.getOpenclose(),
                    bid.getCoinValue(),""
            );
            gameEntries.add(gameEntry);
        }
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create GameDataRequest object
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",
                session.getMid(), session.getMarketName(), "save_game", String.valueOf(totalCoins),
                session.getUserId(),gameEntries
        );
        // Log the request as JSON string
        Gson gson = new Gson();
        // The whole request, including session ids and the entries, is written to Logcat under the
        // "GameData" tag before sending.
        String jsonData = gson.toJson(gameDataRequest);
        Log.d("GameData", jsonData);
        // Sending happens only after the empty check above, so a request always has at least one
        // entry.
        sendGameData(gameDataRequest);

    }

    public void getProfile() {
        // The call is asynchronous and independent of the market call. The balance view is filled
        // whenever it answers, and a failure only shows a toast.
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView balance = findViewById(R.id.balance);
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(DpMotorGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
