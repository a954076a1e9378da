package com.calvolix.dpboss.Activity.kalyanGames;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.calvolix.dpboss.Adapters.SinglePanaAdapter;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.Model.PlayGame.GameDataRequest;
import com.calvolix.dpboss.Model.PlayGame.GameEntry;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.SinglePanaItem;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for placing double pana bids. Tapping a number in the grid adds the current coin amount
 * to that number, and submit sends one entry per tapped number.
 */
public class DoublePanaGame extends AppCompatActivity {

    private Spinner openCloseDropdown;
    private EditText coinInput;
    private TextView totalCoinsTextView;
    private TextView totalBidsTextView;
    private TextView submitButton;
    private RecyclerView singlePanaRecyclerView;
    private SinglePanaAdapter adapter;
    private int totalCoins = 0;
    private int totalBids = 0;
    Session session;
    LinearLayout bottom_bar;
    /**
     * Written only by the text watcher below. The click handlers read the input field again rather
     * than this field.
     */
    int coinValue = 0;

    String[] openCloseOptions = {"Open", "Close"};
    private TextView title;
    String[] CloseOptions = {"Close"};

    // Double Pana numbers
    String[][] doublePanaNumbers = {
            {"118", "226", "244", "299", "334", "488", "550", "668", "677"},
            {"100", "119", "155", "227", "335", "344", "399", "588", "669"},
            {"110", "200", "228", "255", "336", "499", "660", "688", "778"},
            {"166", "229", "300", "337", "355", "445", "599", "779", "788"},
            {"112", "220", "266", "338", "400", "446", "455", "699", "770"},
            {"113", "122", "177", "339", "366", "447", "500", "799", "889"},
            {"600", "114", "277", "330", "448", "466", "556", "880", "899"},
            {"115", "133", "188", "223", "377", "449", "557", "566", "700"},
            {"116", "224", "233", "288", "440", "477", "558", "800", "990"},
            {"117", "144", "199", "225", "388", "559", "577", "667", "900"}
    };

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the single pana layout, so every id looked up below must exist in
        // that layout.
        setContentView(R.layout.activity_single_pana_game);

        session = new Session(this);
        openCloseDropdown = findViewById(R.id.type);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        singlePanaRecyclerView = findViewById(R.id.singlePanaRecyclerView); // Initialize RecyclerView
        bottom_bar = findViewById(R.id.bottom_bar);
        title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> Double Pana Game ");
        // A TextView marquee scrolls only while the view is selected, and a repeat limit of -1
        // keeps it scrolling forever.
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);

        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
        singlePanaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both requests are asynchronous. The spinner has no items until the market data arrives,
        // and submit reads its selected item.
        getMarketData();
        getProfile();
        List<SinglePanaItem> items = new ArrayList<>();
        // One list row per table row, labelled "Ank Family 0" to "Ank Family 9" by array index.
        for (int i = 0; i < doublePanaNumbers.length; i++) {
            List<String> panaList = Arrays.asList(doublePanaNumbers[i]);
            items.add(new SinglePanaItem(0, "Ank Family " + i, panaList));
        }

        // Maps each pana number to the summed coins of every tap on it. Submit reads this map, not
        // the adapter. The map is a local, so the listener and the submit lambda both capture the
        // same instance.
        Map<String, Integer> panelCoinMap = new HashMap<>();

        adapter = new SinglePanaAdapter(items, this, new SinglePanaAdapter.OnPanelClickListener() {

            @Override
            public void onPanelClick(String panaNumber) {
                // An empty field counts as 0. This local hides the field of the same name.
                int coinValue;
                try {
                    coinValue = Integer.parseInt(coinInput.getText().toString().isEmpty() ? "0" : coinInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(DoublePanaGame.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A tap with an amount of 0 changes nothing. Example: with an amount of 10,
                // tapping 118 twice leaves 118 -> 20 in the map, with totalCoins 20 and totalBids
                // 1 (one bid per number).
                if (coinValue > 0) {
                    if (!panelCoinMap.containsKey(panaNumber)) totalBids++; // Increment total bids

                    // Update specific panel's coin value
                    int currentPanelCoins = panelCoinMap.getOrDefault(panaNumber, 0);
                    currentPanelCoins += coinValue; // Update the coin value for the clicked panel
                    panelCoinMap.put(panaNumber, currentPanelCoins); // Update the map

                    // Update total coins
                    totalCoins += coinValue; // Add to total coins

                    // Update the UI
                    totalCoinsTextView.setText("Total Coins: " + totalCoins); // Update total coins display
                    totalBidsTextView.setText("Total Bids: " + totalBids); // Update total bids display
                    bottom_bar.setVisibility(View.VISIBLE); // Show the bottom bar
                }
            }

            @Override
            public void onPanelClear(String panaNumber) {
                // Clearing drops the number's whole bid, not the amount in the field now. A number
                // that was never tapped changes nothing.
                int currentPanelCoins = panelCoinMap.getOrDefault(panaNumber, 0);
                if (currentPanelCoins > 0) {
                    totalBids--; // Decrement total bids when clearing
                    panelCoinMap.remove(panaNumber); // A cleared number is not sent

                    // Update total coins
                    totalCoins -= currentPanelCoins; // Subtract from total coins

                    // Update the UI
                    totalCoinsTextView.setText("Total Coins: " + totalCoins); // Update total coins display
                    totalBidsTextView.setText("Total Bids: " + totalBids); // Update total bids display
                }
            }
        });

        singlePanaRecyclerView.setAdapter(adapter); // Set adapter for RecyclerView

        // Set up coin input listener
        coinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty or non-numeric text throws here. In that case the adapter keeps its
                    // previous amount and only the field is reset.
                    coinValue = Integer.parseInt(s.toString()); // Parse the new coin value
                    adapter.setCoinValue(coinValue); // Update the adapter with the new coin value
                } catch (NumberFormatException e) {
                    coinValue = 0; // Reset value if parsing fails
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Submit button click listener
        submitButton.setOnClickListener(v -> {
            if (openCloseDropdown.getSelectedItem() == null) {
                Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }
            if (panelCoinMap.isEmpty()) {
                Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
                return;
            }
            // One open/close value, taken at submit time, is applied to every entry.
            String openClose = openCloseDropdown.getSelectedItem().toString();
            List<GameEntry> gameEntries = new ArrayList<>(); // List to hold the game entries

            // Create a GameEntry for each selected panel
            for (Map.Entry<String, Integer> entry : panelCoinMap.entrySet()) {
                GameEntry gameEntry = new GameEntry(
                        entry.getKey(), // Panel number
                        "4",
                        openClose, // Use selected open/close state
                        entry.getValue(), // Coin value for the panel
                        ""
                );
                gameEntries.add(gameEntry); // Add to game entries list
            }

            // Create GameDataRequest object
            GameDataRequest gameDataRequest = new GameDataRequest(
                    "YOUR_API_KEY",
                    session.getMid(), session.getMarketName(), "save_game", String.valueOf(totalCoins),
                    session.getUserId(), gameEntries
            );

            // Log the request as JSON string
            Gson gson = new Gson();
            String jsonData = gson.toJson(gameDataRequest);
            Log.d("GameData", jsonData); // Logging to Logcat
            // The request is asynchronous, so the toast below appears before the server answers.
            // The result dialog comes later; submit stays disabled until the reply.
            submitButton.setEnabled(false);
            sendGameData(gameDataRequest); // Send data to the server

            // Show a toast after submission
            Toast.makeText(this, "Data submitted (logged)", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Raises the totals without touching panelCoinMap. It also writes bare numbers, while the
     * click handlers write labelled "Total Coins: " text.
     */
    public void updateTotals(int coinValue) {
        totalCoins += coinValue; // Update total coins
        totalBids++; // Increment total bids
        updateTotalCoinsTextView(); // Update UI for total coins
        updateTotalBidsTextView(); // Update UI for total bids
    }

    private void updateTotalCoinsTextView() {
        // Update the total coins TextView with the current total
        totalCoinsTextView.setText(String.valueOf(totalCoins));
    }

    private void updateTotalBidsTextView() {
        // Update the total bids TextView with the current total
        totalBidsTextView.setText(String.valueOf(totalBids));
    }


    /////////////////////////API Calling///////////////////////////
    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        apiInterface.saveGameData(gameDataRequest).enqueue(new retrofit2.Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                // A non-2xx response or an empty body shows a failure toast and enables submit
                // again.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(DoublePanaGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                submitButton.setEnabled(true);
                Toast.makeText(DoublePanaGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the button is the only way out. Both success and server
     * error lead to MainActivity and close this screen.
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
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<MarketModel> call, @NonNull Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only an explicit "success" status fills the spinner.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();
                        ArrayAdapter<String> adapter;
                        // Only the first market entry is read, so the data list must hold at least
                        // one item. When it reports "2", only Close is offered.
                        if (marketData.get(0).getIs_op_cl().equals("2")) {
                            adapter = new ArrayAdapter<>(DoublePanaGame.this, android.R.layout.simple_spinner_item, CloseOptions);
                        } else {
                            adapter = new ArrayAdapter<>(DoublePanaGame.this, android.R.layout.simple_spinner_item, openCloseOptions);
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selects the first option, which submit reads.
                        openCloseDropdown.setSelection(0); // Default to the first option
                    } else {
                        Toast.makeText(DoublePanaGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle error response
                    Toast.makeText(DoublePanaGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MarketModel> call, @NonNull Throwable t) {
                // Handle network errors
                Toast.makeText(DoublePanaGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the user's coin balance into the balance view when the screen opens.
     */
    public void getProfile() {
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView balance = findViewById(R.id.balance);
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(DoublePanaGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
