/*
 * Lets the user enter a coin amount for each of ten digit fields and submits the non-empty fields
 * as one game request. onCreate binds the fields coin0 to coin9. A text watcher on each field
 * recomputes the total coins and bids on every change, and focus and done listeners warn about
 * amounts below 10. onCreate also starts two asynchronous loads: market data, which fills the
 * Open/Close spinner, and the profile balance. Submit runs validateAllInputsAndSubmitData, then
 * submitData, which builds one GameEntry per field, then sendGameData, which posts them with
 * Retrofit. Submit needs the spinner to be filled first, and any server reply with a body ends in
 * a dialog that opens MainActivity.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

public class SingleGame extends AppCompatActivity {
    /**
     * The index of each field is the digit sent as that entry's key, so coinInputs[3] is sent as
     * "3". The length of 10 also sets which coinN ids are looked up and how far every loop runs.
     */
    EditText[] coinInputs = new EditText[10];
    TextView totalCoinsTextView, totalBidsTextView, submitButton;
    Spinner openCloseDropdown;
    /**
     * Both totals are rebuilt from all ten fields on each text change. submitData sends totalCoins
     * as the request total, so it is the value from the last recompute.
     */
    int totalCoins = 0;
    int totalBids = 0;
     TextView balance;
    Session session;
     LinearLayout bottom_bar;
    /**
     * The market reply picks one of these two arrays as the spinner's items; CloseOptions is used
     * when the first market's getIs_op_cl equals "2".
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game);

        session =new Session(this);
        openCloseDropdown = findViewById(R.id.openCloseSpinner);
        totalCoinsTextView = findViewById(R.id.totalCoinsText);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submitBtn);
        bottom_bar = findViewById(R.id.bottom_bar);
        balance = findViewById(R.id.balance);

        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName()  + " -> Single Ank Game");
        title.setSelected(true); // Start the marquee animation
        title.setMarqueeRepeatLimit(-1); // Loop indefinitely
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        // Initialize all 10 input fields
        for (int i = 0; i < coinInputs.length; i++) {
            // getIdentifier looks the id up by name at run time and returns 0 when no id with that
            // name exists, so the layout must define every id from coin0 to coin9.
            int resID = getResources().getIdentifier("coin" + i, "id", getPackageName());
            coinInputs[i] = findViewById(resID);
        }

        // Set up listeners for each coin input field
        for (EditText coinInput : coinInputs) {
            coinInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Totals are recomputed from scratch rather than adjusted by the changed
                    // field. The bottom bar is shown after any edit, including one that empties a
                    // field.
                    calculateTotalCoinsAndBids();
                    bottom_bar.setVisibility(View.VISIBLE);
                }
            });

            // Add focus change listener for validation
            coinInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    // Leaving a field only shows a warning; the value stays in place, and submit
                    // checks every field again before sending.
                    validateCoinInput(coinInput);
                }
            });

            // Add OnEditorActionListener to handle the "done" action on the keyboard
            coinInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateCoinInput(coinInput);
                }
                // Returning false lets the keyboard's default done handling still run after the
                // warning.
                return false;
            });
        }

        // Both calls return asynchronously. Until the market reply sets the spinner's adapter, the
        // spinner has no selected item, and submitData refuses with "Market data not loaded yet".
        getMarketData();
        getProfile();
        // Set up submit button
        submitButton.setOnClickListener(v -> {
            validateAllInputsAndSubmitData();
        });
    }

    /**
     * Only warns, and never changes the field. An empty field passes. "5" gets the minimum
     * warning. Text that is not an int, such as a value above 2147483647, throws
     * NumberFormatException and gets the invalid-amount warning instead.
     */
    private void validateCoinInput(EditText coinInput) {
        String inputText = coinInput.getText().toString().trim();
        if (!inputText.isEmpty()) {
            int coinValue;
            try {
                coinValue = Integer.parseInt(inputText);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                return;
            }
            if (coinValue < 10) {
                Toast.makeText(this, "Minimum 10 coins required for each input", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submission is blocked if any non-empty field is below 10 or too large for an int. The loop
     * stops at the first failure, so only one toast shows. Empty fields are skipped; if every field
     * is empty, submitData asks for a bid and sends nothing.
     */
    private void validateAllInputsAndSubmitData() {
        boolean allValid = true;

        // Iterate through all input fields to validate their values
        for (EditText coinInput : coinInputs) {
            String inputText = coinInput.getText().toString().trim();
            if (!inputText.isEmpty()) {
                int coinValue;
                try {
                    coinValue = Integer.parseInt(inputText);
                } catch (NumberFormatException e) {
                    allValid = false;
                    Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (coinValue < 10) {
                    allValid = false;
                    Toast.makeText(this, "Minimum 10 coins required for each input", Toast.LENGTH_SHORT).show();
                    break; // Exit the loop if validation fails for any field
                }
            }
        }

        // If all inputs are valid, proceed to submit the data
        if (allValid) {
            submitData();
        }
    }

    /**
     * Example: fields "10", "" and "25" give totalCoins 35 and totalBids 2. A non-empty field that
     * does not parse still counts as a bid but adds no coins.
     */
    private void calculateTotalCoinsAndBids() {
        totalCoins = 0;
        totalBids = 0;

        for (EditText coinInput : coinInputs) {
            String coinValue = coinInput.getText().toString().trim();
            if (!coinValue.isEmpty()) {
                try {
                    totalCoins += Integer.parseInt(coinValue);
                } catch (NumberFormatException e) {
                    // A number too large for an int is refused at submit
                }
                totalBids++;
            }
        }

        // Update the UI with the new totals
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    private void submitData() {
        // getSelectedItem stays null until getMarketData has given the spinner an adapter.
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        String openClose = openCloseDropdown.getSelectedItem().toString();

        // Keys are the field index as a string, "0" to "9". A HashMap keeps no order, so entries
        // may be sent in any digit order.
        Map<String, Integer> coinsMap = new HashMap<>();
        for (int i = 0; i < coinInputs.length; i++) {
            String coinValue = coinInputs[i].getText().toString();
            if (!coinValue.isEmpty()) {
                coinsMap.put(String.valueOf(i), Integer.parseInt(coinValue));
            }
        }

        // Prepare the data for sending
        List<GameEntry> gameEntries = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : coinsMap.entrySet()) {
            // Every entry from this screen carries the fixed "1" and an empty last argument,
            // together with the digit, the chosen Open or Close text and that digit's amount.
            GameEntry gameEntry = new GameEntry(entry.getKey(), "1", openClose, entry.getValue(), "");
            gameEntries.add(gameEntry);
        }
        // This happens when all ten fields are empty, because validation skips empty fields.
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The total sent is the field totalCoins from the last watcher recompute, for example 35
        // for amounts 10 and 25.
        GameDataRequest gameDataRequest = new GameDataRequest("YOUR_APP_KEY",
                session.getMid(), session.getMarketName(), "save_game", String.valueOf(totalCoins),
                session.getUserId(), gameEntries);

        Gson gson = new Gson();
        // The JSON string is used only for the log; sendGameData receives the request object and
        // serialises it itself.
        String jsonData = gson.toJson(gameDataRequest);

        // Log the data to verify the structure
        Log.d("GameData", jsonData);

        sendGameData(gameDataRequest); // Call the method to send data
    }


    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);
        // Disabling before the call is queued stops a second tap from sending the same bids again
        // while the reply is pending. The button is enabled again only on an HTTP error, an empty
        // body or a network failure.
        submitButton.setEnabled(false);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // HTTP errors and empty bodies get a toast, and the screen stays open with the
                // inputs as they were.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // Putting the constant first means a null status goes to the error dialog
                    // instead of throwing.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                      // Inputs are cleared only once the server has saved the bids.
                      clearAllInputs();
                      alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        // The error dialog also has only the Thanks button, so a refused bid still
                        // leaves this screen for MainActivity.
                        alertDialog("Error", baseModel.getMessage());
                    }
                }
                else{
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(SingleGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(SingleGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so its Thanks button is the only way out. That button starts
     * MainActivity and finishes this activity, so submit is never enabled again after a reply with
     * a body.
     */
    private void alertDialog(String title, String message) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false) // Prevent closing the dialog by tapping outside
                .setPositiveButton("Thanks", (dialog, which) -> {
                    dialog.dismiss(); // Close the dialog
                    startActivity(new Intent(this, MainActivity.class)); // Open another activity
                    finish();
                })
                .show();
    }

    private void clearAllInputs() {
        for (EditText coinInput : coinInputs) {
            // Each setText fires that field's watcher, which recomputes the totals as empty fields
            // and shows the bottom bar.
            coinInput.setText("");
        }

        // Resetting the totals and labels here keeps them at zero without relying on the watchers
        // having run.
        totalCoins = 0;
        totalBids = 0;
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    private void getMarketData() {
        MarketRequest marketRequest = new MarketRequest("get_single_market_data",
                "YOUR_APP_KEY", session.getMid());

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<MarketModel> call = apiInterface.getMarkets(marketRequest);
        call.enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first market entry in the reply is read when choosing the spinner
                    // options.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(SingleGame.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selecting position 0 makes Open the default whenever both options are
                        // shown.
                        openCloseDropdown.setSelection(0);
                    } else {
                        Toast.makeText(SingleGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SingleGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                Toast.makeText(SingleGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getProfile() {
        ProfileDataHelper.getProfileData(SingleGame.this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {

                // The balance label shows getCoin from the profile exactly as returned, once the
                // asynchronous profile load succeeds.
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(SingleGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
