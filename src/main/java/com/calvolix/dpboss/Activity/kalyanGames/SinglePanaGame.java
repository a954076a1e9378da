/*
 * Lets the user type one amount, then tap pana numbers in grouped panels so that the amount is
 * added to each tapped number, and submits all the per-number amounts as one game request. The
 * panels are built from rows of singlePanaNumbers and shown through SinglePanaAdapter. Its click
 * and clear callbacks update a per-pana amount map together with the running totals. A watcher on
 * the amount field passes each parsed value to the adapter. Market data fills the Open/Close
 * spinner and the profile fills the balance, both asynchronously. Submit needs the spinner filled
 * and at least one bid, then posts the entries with Retrofit, and a reply with a body ends in a
 * dialog leading to MainActivity.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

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
import retrofit2.Callback;
import retrofit2.Response;

public class SinglePanaGame extends AppCompatActivity {
    private Spinner openCloseDropdown;
    private EditText coinInput;
    private TextView totalCoinsTextView, totalBidsTextView, submitButton;
  LinearLayout bottom_bar;
    private RecyclerView singlePanaRecyclerView;
    private SinglePanaAdapter adapter;
    /**
     * The totals are changed step by step in the panel callbacks and never rebuilt from the map.
     * Because every map value is above 0, totalCoins always equals the sum of the map's values and
     * totalBids equals the map's size.
     */
    private int totalCoins = 0;
    private int totalBids = 0;
    /**
     * This holds the last value that parsed, or 0 after text that does not parse; panel taps read
     * the field again themselves instead of using this.
     */
    int coinValue = 0; // Initialize coinValue to 0

    Session session;

    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};
    /**
     * Each row becomes one panel of twelve numbers. The building loop starts at row 1, so row 0 is
     * never shown.
     */
    String[][] singlePanaNumbers = {
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"},
            {"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"},
            {"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"},
            {"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"},
            {"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"},
            {"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"},
            {"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"},
            {"124", "160", "278", "179", "250", "269", "340", "359", "368", "458", "467", "890"},
            {"125", "134", "170", "189", "260", "279", "350", "369", "468", "378", "459", "567"},
            {"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"},
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pana_game);

        session =new Session(this);
        openCloseDropdown = findViewById(R.id.type);
        coinInput = findViewById(R.id.amount);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        singlePanaRecyclerView = findViewById(R.id.singlePanaRecyclerView);
        bottom_bar = findViewById(R.id.bottom_bar);

        TextView title = findViewById(R.id.title);
        title.setText(session.getMarketName()  + " -> Single Pana Game ");
        title.setSelected(true); // Start the marquee animation
        title.setMarqueeRepeatLimit(-1); // Loop indefinitely
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        getMarketData();
        getProfile();
        // Set up RecyclerView
        singlePanaRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Create panels from the singlePanaNumbers array
        List<SinglePanaItem> items = new ArrayList<>();
        // Rows 1 to 10 become panels titled "Ank Family 1" to "Ank Family 10".
        for (int i = 1; i < singlePanaNumbers.length; i++) {
            List<String> panaList = Arrays.asList(singlePanaNumbers[i]);
            items.add(new SinglePanaItem(0, "Ank Family " + i, panaList));
        }

        // HashMap to store each pana number's coin total
        HashMap<String, Integer> panelCoinMap = new HashMap<>();

        adapter = new SinglePanaAdapter(items, this, new SinglePanaAdapter.OnPanelClickListener() {
            @Override
            public void onPanelClick(String panaNumber) {
                // Retrieve coin value from EditText
                int enteredCoinValue;
                try {
                    // An empty field becomes "0" and so adds nothing. Text that is not an int,
                    // including one too large for an int, shows a toast and adds nothing.
                    enteredCoinValue = Integer.parseInt(
                            coinInput.getText().toString().isEmpty() ? "0" : coinInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(SinglePanaGame.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Zero and negative amounts are ignored. Example: with amount 20, tapping "128"
                // twice gives the map entry 128 to 40, totalBids 1 and totalCoins 40.
                if (enteredCoinValue > 0) {
                    // One bid per pana: a repeated tap adds to the pana's bid
                    if (!panelCoinMap.containsKey(panaNumber)) totalBids++;

                    // Update the coin total for the specific pana number
                    int currentPanelCoins = panelCoinMap.getOrDefault(panaNumber, 0);
                    currentPanelCoins += enteredCoinValue;
                    panelCoinMap.put(panaNumber, currentPanelCoins);

                    // Update total coins
                    totalCoins += enteredCoinValue;

                    // Update Total Coins and Total Bids in TextViews
                    totalCoinsTextView.setText("Total Coins: " + totalCoins);
                    totalBidsTextView.setText("Total Bids: " + totalBids);

                    bottom_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelClear(String panaNumber) {
                // A clear drops the pana's whole bid, whatever the amount field holds now.
                int currentPanelCoins = panelCoinMap.getOrDefault(panaNumber, 0);
                // A pana with no stored amount returns 0 here, so clearing it changes neither
                // total.
                if (currentPanelCoins > 0) {
                    // Decrement total bids for the cleared panel
                    totalBids--;
                    // Removing the key means a later tap on the same pana counts as a new bid
                    // again.
                    panelCoinMap.remove(panaNumber);

                    // Decrement total coins
                    totalCoins -= currentPanelCoins;

                    // Update Total Coins and Total Bids in TextViews
                    totalCoinsTextView.setText("Total Coins: " + totalCoins);
                    totalBidsTextView.setText("Total Bids: " + totalBids);
                }
            }
        });

        singlePanaRecyclerView.setAdapter(adapter);

        // Set up coin input text watcher
        coinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The whole text is parsed on each change. The adapter is told the value only
                    // when it parses, so after the field is emptied the adapter keeps the last
                    // valid amount.
                    coinValue = Integer.parseInt(s.toString());
                    adapter.setCoinValue(coinValue); // Update the adapter with new coin value
                } catch (NumberFormatException e) {
                    coinValue = 0; // Reset coinValue if input is invalid
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set up submit button with Gson
        submitButton.setOnClickListener(view -> {
            // getSelectedItem stays null until the market reply has given the spinner an adapter.
            if (openCloseDropdown.getSelectedItem() == null) {
                Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }
            // The map is also empty when every tapped pana has since been cleared.
            if (panelCoinMap.isEmpty()) {
                Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
                return;
            }
            String openClose = openCloseDropdown.getSelectedItem().toString();

            List<GameEntry> gameEntries = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : panelCoinMap.entrySet()) {
                // Each entry carries the pana number, the fixed "3", the chosen Open or Close text
                // and the amount accumulated for that pana. HashMap order decides the entry order.
                GameEntry gameEntry = new GameEntry(entry.getKey(), "3", openClose, entry.getValue(), "");
                gameEntries.add(gameEntry);
            }

            // totalCoins is the running sum of taps minus cleared panas.
            GameDataRequest gameDataRequest = new GameDataRequest("YOUR_APP_KEY",
                    session.getMid(), session.getMarketName(), "save_game", String.valueOf(totalCoins),
                    session.getUserId(), gameEntries);

            Gson gson = new Gson();
            String jsonData = gson.toJson(gameDataRequest);

            // Log the data to verify the structure
            Log.d("GameData", jsonData);

            // Submit stays disabled until the reply. A server reply with a body opens the dialog,
            // which closes this screen; a failed request enables submit again.
            submitButton.setEnabled(false);
            sendGameData(gameDataRequest); // Call the method to send data

            // This toast appears as soon as the request is queued, before any reply arrives.
            Toast.makeText(this, "Data submitted (logged)", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The caller disables submit before this runs. Only an HTTP error, an empty body or a network
     * failure enables it again.
     */
    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<BaseModel> call = apiInterface.saveGameData(gameDataRequest);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // The constant is compared first, so a null status goes to the error dialog
                    // instead of throwing.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        // The map and the totals are left as they are here, because the dialog's
                        // button closes this screen.
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                }
                else{
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(SinglePanaGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                submitButton.setEnabled(true);
                Toast.makeText(SinglePanaGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Because the dialog cannot be cancelled, Thanks is the only exit. It opens MainActivity and
     * finishes this activity, whether the message reports success or an error.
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

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(SinglePanaGame.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Position 0 makes Open the default whenever both options are offered.
                        openCloseDropdown.setSelection(0);
                    } else {
                        Toast.makeText(SinglePanaGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SinglePanaGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                Toast.makeText(SinglePanaGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    public void getProfile() {
        ProfileDataHelper.getProfileData(SinglePanaGame.this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                // The balance view is looked up when the reply arrives instead of being held in a
                // field as the other views are.
                TextView balance = findViewById(R.id.balance);
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(SinglePanaGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
