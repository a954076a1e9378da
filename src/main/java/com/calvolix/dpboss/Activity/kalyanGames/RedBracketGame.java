/*
 * Lets the user pick one of two fixed sets of ten two-digit entries with radio buttons and enter a
 * coin amount. Add appends one Combination per entry to a list that a RecyclerView shows, and a
 * row's delete callback takes it out again. Every change to the list must be followed by
 * updateTotals, because the cached totalCoins is the total that gets sent. Submit turns the list
 * into GameEntry objects inside a GameDataRequest built from Session values and posts it through
 * Retrofit. The reply either opens a dialog that leads to MainActivity or turns the submit button
 * back on, and the balance is loaded once at startup.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.RedBrecketAdapter;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.Combination;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedBracketGame extends AppCompatActivity {
    /**
     * Maps each radio selection key to its ten entries; initializeCycles fills it in onCreate
     * before any Add click can read it.
     */
    private Map<String, List<String>> cycles;
    private RecyclerView rvCombinations;
    private RedBrecketAdapter adapter;
    /**
     * The adapter is given this same list instance, so any add or remove here appears on screen
     * after notifyDataSetChanged.
     */
    private List<Combination> combinationList = new ArrayList<>();
    private TextView tvTotalBids;
    private TextView tvTotalCoins;
    private RadioGroup bracketGroup;
    private EditText etCoins;
    private TextView btnAdd, btnSubmit;
    Session session;
    LinearLayout bottom;
    /**
     * Cached sum of row coins, rewritten only by updateTotals and read by submitData as the
     * request total.
     */
    int totalCoins = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bracket);
        session = new Session(this);

        bracketGroup = findViewById(R.id.rdb);
        etCoins = findViewById(R.id.amount);
        rvCombinations = findViewById(R.id.recyclerview);
        tvTotalBids = findViewById(R.id.bid_number);
        tvTotalCoins = findViewById(R.id.totalamount);
        btnAdd = findViewById(R.id.add);
        btnSubmit = findViewById(R.id.submit);
        bottom = findViewById(R.id.bottom_bar);
        TextView title = findViewById(R.id.title);
        // setSelected(true) is what lets a marquee TextView scroll, and a repeat limit of -1 makes
        // it scroll without end.
        title.setText(session.getMarketName() + " -> Red Bracket Game ");
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        initializeCycles();
        // The delete callback removes the row at the adapter position, recomputes both totals,
        // then redraws the whole list.
        adapter = new RedBrecketAdapter(combinationList, position -> {
            combinationList.remove(position);
            updateTotals();
            adapter.notifyDataSetChanged();
        });
        rvCombinations.setLayoutManager(new LinearLayoutManager(this));
        rvCombinations.setAdapter(adapter);

        // Initialize Add button functionality
        btnAdd.setOnClickListener(v -> {
            bottom.setVisibility(View.VISIBLE);
            String selectedBracket = getSelectedBracket();
            String coinValueString = etCoins.getText().toString().trim();
            if (coinValueString.isEmpty()) {
                Toast.makeText(RedBracketGame.this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
                return;
            }
            int coinValue;
            try {
                // A value outside the int range also throws NumberFormatException and gets the
                // same toast.
                coinValue = Integer.parseInt(coinValueString);
            } catch (NumberFormatException e) {
                Toast.makeText(RedBracketGame.this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no radio button checked the key is null and nothing is added. Example: "00"
            // with 10 coins adds ten rows of 10, giving 10 bids and 100 coins. Pressing Add again
            // appends ten duplicate rows, giving 20 bids and 200 coins.
            if (selectedBracket != null && cycles.containsKey(selectedBracket)) {
                for (String combination : cycles.get(selectedBracket)) {
                    combinationList.add(new Combination(combination, coinValue));
                }
                updateTotals();
                adapter.notifyDataSetChanged();
            }
        });

        // Initialize Submit button functionality
        btnSubmit.setOnClickListener(v -> {
            // Log the combination list as JSON
            Gson gson = new Gson();
            // Logs only the raw row list; submitData does its own empty check and builds the real
            // request.
            String jsonData = gson.toJson(combinationList);
            Log.d("Generated Data", jsonData);
            submitData();
        });
        getProfile();
    }

    private void initializeCycles() {
        cycles = new HashMap<>();
        // In every "05" entry the second digit is the first plus 5, modulo 10 (0→5, 4→9, 5→0,
        // 9→4). The "00" entries repeat the same digit twice.
        cycles.put("05", Arrays.asList("05", "16", "27", "38", "49", "50", "61", "72", "83", "94"));
        cycles.put("00", Arrays.asList("00", "11", "22", "33", "44", "55", "66", "77", "88", "99"));
    }

    private String getSelectedBracket() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither id, so
        // the method returns null.
        int selectedId = bracketGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.odd_check) {
            return "05";
        } else if (selectedId == R.id.even_check) {
            return "00";
        }
        return null;
    }

    private void updateTotals() {
        int totalBids = combinationList.size();
        // Example: rows of 10 and 20 coins give a totalCoins of 30 and a bid count of 2.
        totalCoins = combinationList.stream().mapToInt(Combination::getCoins).sum();
        tvTotalBids.setText("Total Bids: " + totalBids);
        tvTotalCoins.setText("Total Coins: " + totalCoins);
    }

    private void submitData() {
        if (combinationList.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        List<GameEntry> gameEntries = new ArrayList<>();

        // Prepare the data for the request body
        for (Combination entry : combinationList) {
            // Each combination entry becomes a separate GameEntry
            GameEntry gameEntry = new GameEntry(
                    entry.getDigit(),
                    "2",
                    "Open", // Open/Close default
                    entry.getCoins(), // Coins entered for this combination
                    "" // Games field left empty
            );
            gameEntries.add(gameEntry);
        }

        // Create the GameDataRequest object
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",
                session.getMid(),
                session.getMarketName(),
                "save_game",
                String.valueOf(totalCoins),  // Total coins entered across all entries
                session.getUserId(),
                gameEntries
        );

        // Convert the GameDataRequest object to JSON (optional for debugging purposes)
        Gson gson = new Gson();
        String jsonData = gson.toJson(gameDataRequest);
        Log.d("OddEvenGameData", jsonData);

        // Send the request to the backend; submit stays disabled until the reply
        btnSubmit.setEnabled(false);
        // The button is disabled before the asynchronous call so no second request can start. Only
        // the error paths turn it back on, and the toast below appears before any reply arrives.
        sendGameData(gameDataRequest);

        Toast.makeText(this, "Data submitted", Toast.LENGTH_SHORT).show();
    }


    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A non-2xx reply or an empty body shows a failure toast and enables submit again.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // Calling equalsIgnoreCase on the literal means a null status counts as not
                    // success. Both outcomes open the dialog, which leaves this screen, so submit
                    // stays disabled.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        // Show error message if status is not success
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    // Log the error
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(RedBracketGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // Handle failure
                btnSubmit.setEnabled(true);
                Toast.makeText(RedBracketGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void alertDialog(String title, String msg) {
        // The dialog cannot be cancelled, so its button is the only way out, and that button
        // always opens MainActivity and finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false) // To prevent dialog dismissal on outside touch
                .setPositiveButton("Thanks", (dialog, which) -> {
                    dialog.dismiss(); // Dismiss the dialog

                    // Navigate to MainActivity
                    Intent intent = new Intent(RedBracketGame.this, MainActivity.class);
                    startActivity(intent);
                    finish(); // Close the current activity
                })
                .show();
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
                Toast.makeText(RedBracketGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
