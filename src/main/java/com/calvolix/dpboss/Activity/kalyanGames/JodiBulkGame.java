/*
 * Lets the user stake coins on any of the hundred two-digit numbers 00 to 99 and send them all as
 * one batch. onCreate gives every number cell a tap handler and a long-press handler. A tap adds
 * the amount in the coin field to that number's running stake in coinsPerNumber, and a long press
 * removes the number. updateTotals recomputes the coin and bid totals from that map after each
 * change, and submitData turns the map into GameEntry rows that sendGameData posts through
 * Retrofit. The result dialog returns to MainActivity and closes this screen.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Model.BaseModel;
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

public class JodiBulkGame extends AppCompatActivity {

    private EditText coinInput;
    private TextView submitButton;
    private TextView totalCoinsTextView;
    private TextView totalBidsTextView;
    /**
     * Recomputed from coinsPerNumber by updateTotals, and submitData sends it as the request
     * total, so it must be refreshed after every change to the map.
     */
    private int totalCoins = 0;
    private int totalBids = 0;
    /**
     * Keys are zero-padded numbers "00" to "99" and values are summed stakes. A number with no
     * stake has no key, so size() gives the bid count.
     */
    private Map<String, Integer> coinsPerNumber = new HashMap<>();
    Session session;
    LinearLayout bottom_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_bulk_game);
        session = new Session(this);

        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        bottom_bar = findViewById( R.id.bottom_bar );

        TextView title = findViewById( R.id.title );
        title.setText(session.getMarketName() +" -> Jodi Bulk Game ");
        title.setSelected( true );
        title.setMarqueeRepeatLimit( -1 );

        findViewById( R.id.back ).setOnClickListener( view -> finish() );

        // Cell ids are built at runtime as title00 to title99, so the layout must declare all
        // hundred. For example, i = 7 gives the id "title07" and the number "07".
        for (int i = 0; i < 100; i++) {
            String textViewID = "title" + String.format(Locale.ROOT, "%02d", i);
            int resID = getResources().getIdentifier(textViewID, "id", getPackageName());
            TextView textView = findViewById(resID);
            // A final copy is taken in each pass so each listener keeps its own number.
            final String number = String.format(Locale.ROOT, "%02d", i);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCoinsToNumber(number);
                }
            });

            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the tap handler does not also add
                    // coins on release.
                    clearCoinsForNumber(number);
                    return true;
                }
            });
        }

        getProfile();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void addCoinsToNumber(String number) {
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
        // The minimum is checked on every tap, so a stake grows in steps of at least 10.
        if (coinValue < 10) {
            Toast.makeText(this, "Minimum 10 coins required", Toast.LENGTH_SHORT).show();
            return;
        }

        // Taps add up: with 20 in the field, tapping "45" twice stores 40 and labels the cell "45
        // (40)".
        int currentCoins = coinsPerNumber.getOrDefault(number, 0);
        currentCoins += coinValue;
        coinsPerNumber.put(number, currentCoins);

        updateTotals();

        TextView numberTextView = findViewById(getResources().getIdentifier("title" + number, "id", getPackageName()));

        numberTextView.setText(number + " (" + currentCoins + ")");
    }

    private void clearCoinsForNumber(String number) {
        int currentCoins = coinsPerNumber.getOrDefault(number, 0);
        // A number that was never staked is ignored, so its label and the totals stay as they are.
        if (currentCoins > 0) {
            coinsPerNumber.remove(number);
            updateTotals();
            TextView numberTextView = findViewById(getResources().getIdentifier("title" + number, "id", getPackageName()));

            numberTextView.setText(number);
        }
    }

    private void updateTotals() {
        totalCoins = 0;
        totalBids = 0;
        // The bar is shown on the first change and stays visible even after every stake is
        // cleared.
        bottom_bar.setVisibility( View.VISIBLE );
        for (int coins : coinsPerNumber.values()) {
            totalCoins += coins;
        }
        // Each key counts as one bid, whatever its stake.
        totalBids = coinsPerNumber.size();

        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    private void submitData() {
        // Collect data from coinsPerNumber
        List<GameEntry> gameEntries = new ArrayList<>();
         // HashMap iteration order is unspecified, so entries are not sent in number order.
         for (Map.Entry<String, Integer> entry : coinsPerNumber.entrySet()) {
            // Every entry gets type "2" and session "Open"; the screen has no session choice.
            GameEntry gameEntry = new GameEntry(
                    entry.getKey(),
                    "2",   //   type
                    "Open",   // default open
                    entry.getValue(),
                    ""
            );
            gameEntries.add(gameEntry);
        }
        // The empty check runs after the loop, so an empty map builds an empty list and stops
        // here.
        if (gameEntries.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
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
        // The call is asynchronous, so the toast below appears at once, before the server replies.
        sendGameData(gameDataRequest);

        Toast.makeText(this, "Data submitted (logged)", Toast.LENGTH_SHORT).show();
    }

    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Submit stays disabled while the call runs. Both failure branches re-enable it; every
        // other reply opens the closing dialog instead.
        submitButton.setEnabled(false);
        apiInterface.saveGameData(gameDataRequest).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // Case is ignored in the status check. Any other status shows the server
                    // message in the same dialog, which also leaves this screen.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(JodiBulkGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(JodiBulkGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        });
    }

    private void alertDialog(String title, String message) {
        // The dialog cannot be cancelled, so its button is the only way out. It opens MainActivity
        // and finishes this activity, discarding the stakes.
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

    public void getProfile() {
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView balance = findViewById(R.id.balance);
                // The balance is placed in the view as returned, with no formatting.
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(JodiBulkGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
