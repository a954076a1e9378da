/*
 * Shows ten digit tiles, 0 to 9. Tapping a tile adds the entered amount to that digit's running
 * total in coinsPerNumber, and a long press removes the digit. Each tile's label shows its running
 * total, and updateTotals recomputes the bid count and coin sum from the map after every change.
 * The Open/Close spinner only gets its options when the asynchronous reply to getMarketData
 * arrives, and submitData refuses to run until the spinner has a selected item. submitData builds
 * one GameEntry per digit and sendGameData posts the request through Retrofit. The submit button
 * stays off until a failure turns it back on or a result dialog sends the user to MainActivity.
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

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleBulkDigitGame extends AppCompatActivity {
    /**
     * The array index equals the digit, and addCoinsToNumber and clearCoinsForNumber rely on this
     * to find the label to update.
     */
    TextView[] numberButtons = new TextView[10];
    TextView totalCoinsTextView, totalBidsTextView, submitButton;
    EditText coinInput;
    LinearLayout bottom_bar;
    Spinner openCloseDropdown;
    Session session;
    /**
     * Both are reset and rebuilt from the map on every updateTotals call and are never changed
     * anywhere else.
     */
    int totalCoins = 0, totalBids = 0;

    /**
     * Holds only digits with a positive sum, because an add needs at least 10 coins and a clear
     * removes the key. So the map's size is the bid count.
     */
    Map<Integer, Integer> coinsPerNumber = new HashMap<>();
    /**
     * Only one of these two arrays becomes the spinner's content, chosen by the market flag in
     * getMarketData.
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bulk);
        session = new Session(this);

        openCloseDropdown = findViewById(R.id.type);

        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        bottom_bar = findViewById(R.id.bottom_bar);
        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName()+" -> Single Bulk Game ");
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        numberButtons[0] = findViewById(R.id.title0);
        numberButtons[1] = findViewById(R.id.title1);
        numberButtons[2] = findViewById(R.id.title2);
        numberButtons[3] = findViewById(R.id.title3);
        numberButtons[4] = findViewById(R.id.title4);
        numberButtons[5] = findViewById(R.id.title5);
        numberButtons[6] = findViewById(R.id.title6);
        numberButtons[7] = findViewById(R.id.title7);
        numberButtons[8] = findViewById(R.id.title8);
        numberButtons[9] = findViewById(R.id.title9);

        // Set click listeners for the number buttons
        for (int i = 0; i < numberButtons.length; i++) {
            // Each listener needs its own fixed copy of the digit, because the loop variable i
            // changes and cannot be captured by the inner classes.
            final int number = i;
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCoinsToNumber(number);
                }
            });

            // Set long click listener to clear coins for the number
            numberButtons[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clearCoinsForNumber(number);
                    // Returning true marks the long press as consumed, so a normal click that
                    // would add coins does not also fire.
                    return true;
                }
            });
        }

        // Set submit button click listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        // Both calls are asynchronous, and their replies may arrive in either order.
        getMarketData();
        getProfile();

    }

    private void addCoinsToNumber(int number) {
        // Get coin value from input
        String coinValueString = coinInput.getText().toString().trim();
        if (coinValueString.isEmpty()) {
            Toast.makeText(SingleBulkDigitGame.this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
            return;
        }

        int coinValue;
        try {
            coinValue = Integer.parseInt(coinValueString);
        } catch (NumberFormatException e) {
            Toast.makeText(SingleBulkDigitGame.this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // The minimum applies to each tap, not to the total, so an entry of 5 is rejected even if
        // the digit already holds 50.
        if (coinValue < 10) {
            Toast.makeText(SingleBulkDigitGame.this, "Minimum 10 coins required", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: tapping 3 with 10 and then with 25 stores 35 and sets the label to "3 (35)".
        int currentCoins = coinsPerNumber.getOrDefault(number, 0);
        currentCoins += coinValue;
        coinsPerNumber.put(number, currentCoins);
        updateTotals();

        // Update the number button text to show the accumulated coins
        numberButtons[number].setText(number + " (" + currentCoins + ")");
    }
    private void clearCoinsForNumber(int number) {
        int currentCoins = coinsPerNumber.getOrDefault(number, 0);
        // A long press on a digit with no coins does nothing, so the totals and bottom bar are not
        // touched.
        if (currentCoins > 0) {
            coinsPerNumber.remove(number);
            updateTotals();

            // Reset the button text to just the number
            numberButtons[number].setText(String.valueOf(number));
        }
    }

    private void updateTotals() {
        totalCoins = 0;
        totalBids = 0;
        // The bottom bar becomes visible on the first change and stays visible even after every
        // digit is cleared.
        bottom_bar.setVisibility(View.VISIBLE);
        // Calculate total coins and bids
        for (int coins : coinsPerNumber.values()) {
            totalCoins += coins;
        }
        // Example: digit 2 with 20 coins and digit 7 with 50 coins give 70 coins and 2 bids.
        totalBids = coinsPerNumber.size(); // Total bids is based on numbers with non-zero coins

        // Update TextViews
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    private void submitData() {
        // Get selected open/close option from the dropdown
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        String openClose = openCloseDropdown.getSelectedItem().toString();

        // Prepare the list of GameEntry objects
        List<GameEntry> gameEntries = new ArrayList<>();

        // Iterate through the map to fill in game entries
        for (Map.Entry<Integer, Integer> entry : coinsPerNumber.entrySet()) {
            int digit = entry.getKey();
            int coins = entry.getValue();

            // Create a GameEntry for this digit and coins
            GameEntry gameEntry = new GameEntry(
                    String.valueOf(digit),  // digit as a string
                    "1",              // Type is '1'
                    openClose,              // Open or Close
                    coins,                  // Coins entered for this digit
                    ""                      // Games field can be empty
            );

            // Add the game entry to the list
            gameEntries.add(gameEntry);
        }
        // This check comes after the map is read, so an empty map is only caught once the session
        // choice is known.
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create the GameDataRequest object
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",      // api_key
                session.getMid(),              // m_id
                session.getMarketName(),              // Name
                "save_game",               // whatToDo
                String.valueOf(totalCoins),              // Total coins
                session.getUserId(),              // userId
                gameEntries                // List of GameEntries
        );

        // Convert the gameDataRequest object to JSON
        Gson gson = new Gson();
        String jsonData = gson.toJson(gameDataRequest);
        Log.d("GameData", jsonData);

        // Send data to the backend
        sendGameData(gameDataRequest);

        // enqueue returns at once, so this toast shows before the server has replied.
        Toast.makeText(SingleBulkDigitGame.this, "Data submitted (logged)", Toast.LENGTH_SHORT).show();
    }
    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);
        // Disabled before enqueue so the request cannot be sent twice. Only the non-2xx or
        // empty-body path and onFailure turn it back on, because the dialogs leave this screen.
        submitButton.setEnabled(false);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A non-2xx reply or an empty body is logged and shown in a toast.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // Calling equalsIgnoreCase on the literal means a null status is treated as
                    // not success and leads to the error dialog.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        // Show error message if status is not success
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    // Log the error
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(SingleBulkDigitGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // Handle failure
                Toast.makeText(SingleBulkDigitGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });
    }
    private void alertDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false) // To prevent dialog dismissal on outside touch
                .setPositiveButton("Thanks", (dialog, which) -> {
                    dialog.dismiss(); // Dismiss the dialog

                    // Navigate to MainActivity
                    startActivity(new Intent(SingleBulkDigitGame.this, MainActivity.class));
                    finish(); // Close the current activity
                })
                .show();
    }
    private void getMarketData() {
        // Create the market request object with the required values
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());

        // Initialize Retrofit ApiInterface
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        // Make the API call
        Call<MarketModel> call = apiInterface.getMarkets(marketRequest);
        call.enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Handle success response
                    MarketModel marketModel = response.body();
                    // Only the first record's is_op_cl decides the options. A value of "2" gives a
                    // spinner with just "Close", so every entry is sent as "Close"; any other
                    // value offers both options.
                    if (marketModel.getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketDataList = marketModel.getData();

                        // Create an ArrayAdapter for the Spinner
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                SingleBulkDigitGame.this,
                                android.R.layout.simple_spinner_item,
                                marketDataList.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Set the adapter to the Spinner
                        openCloseDropdown.setAdapter(adapter);

                        // Pre-select the first option
                        openCloseDropdown.setSelection(0);
                    } else {
                        // The spinner is left with no adapter here, so submitData keeps refusing
                        // to run.
                        Toast.makeText(SingleBulkDigitGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle API error response
                    Toast.makeText(SingleBulkDigitGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                // Handle network failure
                Toast.makeText(SingleBulkDigitGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    public void getProfile() {
        // The profile request is asynchronous. On success the balance view shows the coin value;
        // on failure the helper's message is shown in a toast.
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                // Update balance
                TextView balance = findViewById(R.id.balance);
                balance.setText(profileData.getCoin());

            }

            @Override
            public void onFailure(String errorMessage) {
                // Handle failure
                Toast.makeText(SingleBulkDigitGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
