/*
 * Runs a bulk betting screen for the ten triple panas 000, 111, ..., 999: each of ten buttons adds
 * the amount in the coin field to its pana, and a long press clears that pana. Stakes are kept in
 * coinsPerNumber, keyed by the pana's integer value, and updateTotals recomputes the total coins
 * and the bid count from that map after each change. Market data loaded on creation decides
 * whether the spinner offers "Close" alone or "Open" and "Close". The chosen value is read once at
 * submit time and applied to every entry. Submit turns each map entry into one save_game entry,
 * and the reply either shows a dialog that returns to MainActivity or re-enables the button.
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
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripleBulkDigitGame extends AppCompatActivity {

    Spinner openCloseDropdown;
    EditText coinInput;
    /**
     * Index i holds the button for the pana i*111, so the order must match the title0..title9
     * lookups in onCreate.
     */
    TextView[] numberButtons = new TextView[10];
    TextView submitButton;
    TextView totalCoinsTextView, totalBidsTextView;
    /**
     * Both totals are recomputed from coinsPerNumber by updateTotals rather than adjusted in
     * place.
     */
    int totalCoins = 0;
    int totalBids = 0;
    /**
     * The key is the pana as an int (0, 111, ..., 999) and the value is its summed coins. The
     * map's size is the bid count, so there are at most ten bids.
     */
    Map<Integer, Integer> coinsPerNumber = new HashMap<>();
    Session session;
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};
    /**
     * Footer holding the totals, made visible by the first call to updateTotals.
     */
    LinearLayout bottom_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triple_main_bulk);
        session = new Session(this);
        openCloseDropdown = findViewById(R.id.type);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        bottom_bar = findViewById(R.id.bottom_bar);
        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> Triple Pana Bulk Game ");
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
        // Both requests are asynchronous, so submitData checks the spinner in case market data has
        // not arrived yet.
        getMarketData();
        getProfile();
        for (int i = 0; i < numberButtons.length; i++) {
            // The index is copied into a final local so that each listener captures its own number
            // and not the loop variable.
            final int number = i;
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCoinsToNumber(number);
                }
            });
            numberButtons[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clearCoinsForNumber(number);
                    // Returning true consumes the long press, so a normal click is not also
                    // delivered for it.
                    return true;
                }
            });
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * Checks the coin field, then adds the amount to the pana's running stake: pressing button 3
     * twice with 20 leaves key 333 holding 40 and the label "333(40)".
     */
    private void addCoinsToNumber(int number) {
        String coinValueString = coinInput.getText().toString().trim();
        if (coinValueString.isEmpty()) {
            Toast.makeText(this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
            return;
        }
        int coinValue;
        try {
            coinValue = Integer.parseInt(coinValueString);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter a valid coin amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // Amounts below 10 are refused before anything is stored.
        if (coinValue < 10) {
            Toast.makeText(this, "Minimum 10 coins required", Toast.LENGTH_SHORT).show();
            return;
        }
        // Bids are stored under the triple pana value (0, 111, ..., 999)
        int currentCoins = coinsPerNumber.getOrDefault(number * 111, 0);
        currentCoins += coinValue;
        // Every branch writes the same key that number*111 gives and sets the label to the pana
        // followed by its stake in brackets.
        if (number == 0) {
            // 000 is an octal literal whose value is 0, which matches the key number*111 gives for
            // button 0.
            coinsPerNumber.put(000, currentCoins);
            numberButtons[number].setText("000(" + currentCoins + ")");
        } else if (number == 1) {
            coinsPerNumber.put(111, currentCoins);
            numberButtons[number].setText("111(" + currentCoins + ")");
        } else if (number == 2) {
            coinsPerNumber.put(222, currentCoins);
            numberButtons[number].setText("222(" + currentCoins + ")");
        } else if (number == 3) {
            coinsPerNumber.put(333, currentCoins);
            numberButtons[number].setText("333(" + currentCoins + ")");
        } else if (number == 4) {
            coinsPerNumber.put(444, currentCoins);
            numberButtons[number].setText("444(" + currentCoins + ")");
        } else if (number == 5) {
            coinsPerNumber.put(555, currentCoins);
            numberButtons[number].setText("555(" + currentCoins + ")");
        } else if (number == 6) {
            coinsPerNumber.put(666, currentCoins);
            numberButtons[number].setText("666(" + currentCoins + ")");
        } else if (number == 7) {
            coinsPerNumber.put(777, currentCoins);
            numberButtons[number].setText("777(" + currentCoins + ")");
        } else if (number == 8) {
            coinsPerNumber.put(888, currentCoins);
            numberButtons[number].setText("888(" + currentCoins + ")");
        } else if (number == 9) {
            coinsPerNumber.put(999, currentCoins);
            numberButtons[number].setText("999(" + currentCoins + ")");
        }
        // Totals are rebuilt from the map after every change, so they match it.
        updateTotals();
    }


    /**
     * A long press removes the pana's stake entirely and restores the plain digit label. A pana
     * with no stake is left untouched, and in that case the totals are not refreshed.
     */
    private void clearCoinsForNumber(int number) {
        int currentCoins = coinsPerNumber.getOrDefault(number * 111, 0);
        if (currentCoins > 0) {
            coinsPerNumber.remove(number * 111);
            updateTotals();
            numberButtons[number].setText(String.valueOf(number));
        }
    }

    private void updateTotals() {
        totalCoins = 0;
        totalBids = 0;
        // Shows the footer on the first change; nothing here hides it again when the map becomes
        // empty.
        bottom_bar.setVisibility(View.VISIBLE);
        for (int coins : coinsPerNumber.values()) {
            totalCoins += coins;
        }
        // One bid per pana that has a stake, so three panas each staked several times count as
        // three bids.
        totalBids = coinsPerNumber.size();
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    private void submitData() {
        // Checked first, so a submit before the market reply has loaded the spinner only shows a
        // toast.
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        if (coinsPerNumber.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // A single open/close value for all entries, read at submit time, so changing the spinner
        // after adding stakes still changes every entry.
        String openClose = openCloseDropdown.getSelectedItem().toString();
        List<GameEntry> gameEntries = new ArrayList<>();
        // HashMap gives no iteration order, so the entries may go out in any order.
        for (Map.Entry<Integer, Integer> entry : coinsPerNumber.entrySet()) {
            // The key is an integer, so it is sent as three digits: the zero pana goes out as "000".
            GameEntry gameEntry = new GameEntry(
                    String.format(Locale.ROOT, "%03d", entry.getKey()),
                    "5",
                    openClose,
                    entry.getValue(),
                    ""
            );
            gameEntries.add(gameEntry);
        }
        // totalCoins was last set by updateTotals, so it equals the sum of the entry amounts.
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
        Log.d("GameData", jsonData);
        // Submit stays disabled until the reply.
        submitButton.setEnabled(false);
        sendGameData(gameDataRequest);
        // This toast appears as soon as the request is queued, before any reply arrives.
        Toast.makeText(this, "Data submitted (logged)", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a 2xx reply with status "success" counts as played. A 2xx reply with another status
     * shows the server message in the same dialog, and a non-2xx reply or a network failure shows
     * a toast and re-enables the submit button that submitData turned off.
     */
    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);

        call.enqueue(new Callback<BaseModel>() {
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
                    Toast.makeText(TripleBulkDigitGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable throwable) {
                submitButton.setEnabled(true);
                Toast.makeText(TripleBulkDigitGame.this, "Submission failed: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so its button is the only exit; it opens MainActivity and
     * finishes this activity for both the success and the error replies.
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
                        // both.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(TripleBulkDigitGame.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selecting index 0 makes "Close" the value used when it is the only
                        // option.
                        openCloseDropdown.setSelection(0);
                    } else {
                        // A non-success status shows the server's message and leaves the spinner
                        // without items, so submitData keeps stopping at its null check.
                        Toast.makeText(TripleBulkDigitGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TripleBulkDigitGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable throwable) {
                Toast.makeText(TripleBulkDigitGame.this, "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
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
                Toast.makeText(TripleBulkDigitGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
