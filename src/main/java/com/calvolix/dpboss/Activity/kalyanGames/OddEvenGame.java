/*
 * Builds a list of odd or even single-digit bids for the current market and submits them. At start
 * it loads the market record to fill the Open/Close spinner, and loads the profile balance. Each
 * Add press expands the chosen parity into five rows, digits 1,3,5,7,9 or 0,2,4,6,8. Each row
 * carries the entered stake and the spinner choice and goes into numbersPlayedList, which the
 * RecyclerView shows. The adapter's remove callback deletes a single row. updateTotals rebuilds
 * the counts from that list, and submitData maps the rows to GameEntry objects that sendGameData
 * posts.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.NumbersOddEvenAdapter;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.Model.NumberPlayedOddEven;
import com.calvolix.dpboss.Model.PlayGame.GameDataRequest;
import com.calvolix.dpboss.Model.PlayGame.GameEntry;
import com.calvolix.dpboss.Model.Profile.ProfileData;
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

public class OddEvenGame extends AppCompatActivity {

    private Spinner openCloseDropdown;
    private EditText editTextCoins;
    private RadioGroup radioGroupOddEven;
    private RadioButton radioOdd;
    private RadioButton radioEven;
    private TextView buttonAddEntry;
    private TextView buttonSubmit;
    private RecyclerView recyclerViewNumbers;
    private NumbersOddEvenAdapter adapter;
    /**
     * The adapter shares this list object. Rows are added and removed here, followed by
     * notifyDataSetChanged, so the field must not be reassigned to a new list.
     */
    private List<NumberPlayedOddEven> numbersPlayedList;
    private TextView textTotalBids;
    private TextView textTotalCoins;
    private int totalBids = 0;
    private int totalCoins = 0;
    Session session;
    LinearLayout bottombar;
    /**
     * getMarketData picks one of these two arrays for the spinner.
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odd_even);

        session = new Session(this);

        openCloseDropdown = findViewById(R.id.type);
        editTextCoins = findViewById(R.id.amount);
        radioGroupOddEven = findViewById(R.id.radioGroupOddEven);
        radioOdd = findViewById(R.id.odd_check);
        radioEven = findViewById(R.id.even_check);
        buttonAddEntry = findViewById(R.id.add);
        buttonSubmit = findViewById(R.id.submit);
        recyclerViewNumbers = findViewById(R.id.recyclerview);
        textTotalBids = findViewById(R.id.bid_number);
        textTotalCoins = findViewById(R.id.totalamount);
        bottombar = findViewById( R.id.bottom_bar );

        TextView title = findViewById( R.id.title );
        title.setText(session.getMarketName() +" -> Odd Even Game ");
        title.setSelected( true );
        title.setMarqueeRepeatLimit( -1 );

        findViewById( R.id.back ).setOnClickListener( view -> finish() );

        numbersPlayedList = new ArrayList<>();
        // The callback receives the adapter position of the row whose remove control was pressed.
        adapter = new NumbersOddEvenAdapter(numbersPlayedList, position -> removeNumberPlayed(position));
        recyclerViewNumbers.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNumbers.setAdapter(adapter);
        // The spinner has no items until getMarketData succeeds, and handleAddEntry refuses
        // entries until then.
        getMarketData();
        getProfile();

        buttonAddEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bar is shown before the input is validated, so it appears even when the
                // entry is rejected.
                bottombar.setVisibility( View.VISIBLE );
                handleAddEntry();
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void handleAddEntry() {
        // The text is not trimmed, so input with spaces fails parsing and shows the same error as
        // an empty field.
        String coinsStr = editTextCoins.getText().toString();
        if (coinsStr.isEmpty()) {
            editTextCoins.setError("Please enter coin value");
            return;
        }

        int coinValue;
        try {
            coinValue = Integer.parseInt(coinsStr);
        } catch (NumberFormatException e) {
            editTextCoins.setError("Please enter coin value");
            return;
        }
        // An unchecked odd button means even, including when neither button is checked.
        boolean isOddSelected = radioOdd.isChecked();
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner text is matched exactly; anything other than "Open" is stored as a close
        // row.
        boolean isOpenSelected = openCloseDropdown.getSelectedItem().toString().equals("Open");

        // Example: Odd, 20 coins, Open adds rows 1,3,5,7,9 at 20 each, so the totals grow by 5
        // bids and 100 coins. Pressing Add again appends duplicates; it does not merge them.
        for (int i = 0; i < 10; i++) {
            if ((isOddSelected && i % 2 != 0) || (!isOddSelected && i % 2 == 0)) {
                numbersPlayedList.add(new NumberPlayedOddEven(i, coinValue, isOpenSelected));
            }
        }

        adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Later rows shift down by one. notifyDataSetChanged rebinds every row, so each delete
     * button gets its current position.
     */
    private void removeNumberPlayed(int position) {
        numbersPlayedList.remove(position);
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    private void updateTotals() {
        // Totals are derived from the list each time, so additions and removals stay consistent.
        totalBids = numbersPlayedList.size();
        totalCoins = 0;

        for (NumberPlayedOddEven number : numbersPlayedList) {
            totalCoins += number.getCoins();
        }

        textTotalBids.setText("Total Bids: " + totalBids);
        textTotalCoins.setText("Total Coins: " + totalCoins);
    }

    private void submitData() {
        if (numbersPlayedList.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each entry is sent with the open/close flag its row stored when it was added.
        List<GameEntry> gameEntries = new ArrayList<>();

        for (NumberPlayedOddEven entry : numbersPlayedList) {
            // The digit is sent as a string, with type "1" for this game.
            GameEntry gameEntry = new GameEntry(
                    String.valueOf(entry.getNumber()),
                    "1", // Type Odd Even
                    entry.isOpen() ? "Open" : "Close",
                    entry.getCoins(),
                    ""
            );
            gameEntries.add(gameEntry);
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
        Log.d("OddEvenGameData", jsonData);
        // Submit stays disabled until the reply.
        buttonSubmit.setEnabled(false);
        sendGameData(gameDataRequest);
        // The call is asynchronous, so this toast shows before any reply.
        Toast.makeText(this, "Data submitted", Toast.LENGTH_SHORT).show();
    }

    private void sendGameData(GameDataRequest gameDataRequest) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.saveGameData(gameDataRequest).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A non-2xx code or an empty body leaves the list intact and re-enables submit so
                // it can be sent again.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();
                    // Case is ignored in the status check. A different status puts the server
                    // message in the same dialog, which still leaves the screen.
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse Error: " + response.message());
                    Toast.makeText(OddEvenGame.this, "Submission failed: " + response.message(), Toast.LENGTH_LONG).show();
                    buttonSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // A network or conversion failure keeps the bids so the user can retry.
                buttonSubmit.setEnabled(true);
                Toast.makeText(OddEvenGame.this, "Submission failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void alertDialog(String title, String message) {
        // The dialog cannot be cancelled; its button opens MainActivity and finishes this
        // activity.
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
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getMarkets(marketRequest).enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();
                        // This local adapter is for the spinner only; it hides the RecyclerView
                        // adapter field.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                OddEvenGame.this,
                                android.R.layout.simple_spinner_item,
                                marketData.get(0).getIs_op_cl().equals("2") ? CloseOptions : openCloseOptions
                        );
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        openCloseDropdown.setAdapter(adapter);
                        // Selecting index 0 gives handleAddEntry a value: "Open" when both options
                        // exist, otherwise "Close".
                        openCloseDropdown.setSelection(0);
                    } else {
                        // The server's message is shown and the spinner stays empty, so Add keeps
                        // refusing entries.
                        Toast.makeText(OddEvenGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OddEvenGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                Toast.makeText(OddEvenGame.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getProfile() {
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView balance = findViewById(R.id.balance);
                // The balance is placed in the view as returned; failures only show a toast and
                // leave the view unchanged.
                balance.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(OddEvenGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
