/*
 * An Android screen that gathers several bids, sorts each entered number into a game type code,
 * and sends them all in one request. On creation it fetches the market data, which fills the
 * open/close spinner, and the profile, which shows the coin balance; both calls are asynchronous.
 * addBid checks the inputs, classifies the number through determineGameType, appends to bidList
 * and raises the running totals, while the delete callback lowers them again. submitGameData turns
 * the list into JSON, checkData rebuilds it as GameEntry objects and posts it, and only a
 * "success" status clears the list, counters and bottom bar. A bid can be added only after
 * getMarketData has given the spinner an adapter.
 */
package com.calvolix.dpboss.Activity.kalyanGames;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.BidAdapter;
import com.calvolix.dpboss.Model.AllInOneModelData;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllInOneGame extends AppCompatActivity {

    EditText inputNumber, inputCoins;
    TextView title,balance;
    Spinner openCloseDropdown;
    TextView totalCoinsTextView, totalBidsTextView, addBidButton, submitButton;
    RecyclerView recyclerView;
    LinearLayout bottom_bar;

    /**
     * Handed to BidAdapter in onCreate; each add, delete or clear below is followed by a notify
     * call on the adapter so the rows match this list.
     */
    List<AllInOneModelData> bidList = new ArrayList<>();
    BidAdapter bidAdapter;

    /**
     * serialCounter supplies the next bid's serial and is never lowered on delete, so after bids
     * 1, 2, 3 with 2 deleted the next bid is 4; it returns to 1 only after a successful submit.
     * totalCoins and totalBids track the sum of points and the count of bidList.
     */
    int serialCounter = 1, totalCoins = 0, totalBids = 0;

    Session session;

    /**
     * The full choice list goes to the spinner when the market's is_op_cl is not "2"; CloseOptions
     * is used when it is "2".
     */
    String[] openCloseOptions = {"Open", "Close"};
    String[] CloseOptions = {"Close"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allin_one);

        // Initialize views
        session = new Session(this);
        inputNumber = findViewById(R.id.number);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        title = findViewById(R.id.title);
        title.setText(session.getMarketName() + " -> " + "All In One Games ");
        // A marquee only scrolls while its TextView is selected, and a repeat limit of -1 keeps it
        // scrolling without end.
        title.setSelected(true);
        title.setMarqueeRepeatLimit(-1);
        inputCoins = findViewById(R.id.amount);
        openCloseDropdown = findViewById(R.id.type);
        addBidButton = findViewById(R.id.validate);
        totalCoinsTextView = findViewById(R.id.totalamount);
        totalBidsTextView = findViewById(R.id.bid_number);
        submitButton = findViewById(R.id.submit);
        recyclerView = findViewById(R.id.recyclerview);
        bottom_bar = findViewById(R.id.bottom_bar);
        balance = findViewById(R.id.balance);

        // Set up RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bidAdapter = new BidAdapter(bidList);
        recyclerView.setAdapter(bidAdapter);
        // Runs asynchronously; the balance text is filled in whenever the profile call returns.
        getProfile();
        bidAdapter.setOnItemClickListener(new BidAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Guards against a position that no longer fits the list, so the totals are only
                // adjusted for a bid that really existed.
                if (position >= 0 && position < bidList.size()) {
                    AllInOneModelData removedBid = bidList.get(position); // Get removed bid
                    bidList.remove(position); // Remove from the list
                    bidAdapter.notifyItemRemoved(position); // Notify the adapter

                    // Adjust totals
                    totalCoins -= removedBid.getPoints();
                    totalBids--;

                    updateTotals(); // Refresh the totals on the screen
                }
            }

        });

        // Add Bid button logic
        addBidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBid();
            }
        });

        // Submit Bids button logic
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGameData();
            }
        });


        // Until this call's response sets an adapter, the spinner has no selected item and addBid
        // refuses to add bids.
        getMarketData();
    }



    private void addBid() {
        String number = inputNumber.getText().toString().trim();
        String coinInput = inputCoins.getText().toString().trim();
        // The bottom bar is shown on every tap, even when the checks below then reject the input.
        bottom_bar.setVisibility(View.VISIBLE);
        if (number.isEmpty() || coinInput.isEmpty()) {
            Toast.makeText(this, "Please enter number and coins", Toast.LENGTH_SHORT).show();
            return;
        }

        int coins;
        try {
            // Text that is not a whole number, or is out of int range, ends here with a toast and
            // no bid.
            coins = Integer.parseInt(coinInput);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid coin amount", Toast.LENGTH_SHORT).show();
            return;
        }

        // Automatically determine game type based on the number
        String gameType = determineGameType(number);

        // Read OpenClose from the Spinner
        if (openCloseDropdown.getSelectedItem() == null) {
            Toast.makeText(this, "Market data not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        String openClose = openCloseDropdown.getSelectedItem().toString();

        if (gameType.equals("Invalid Panel")) {
            Toast.makeText(this, "Invalid number series", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the session's open/close flag is "2", two-digit (type "2") bids are refused, while
        // the other types still pass.
        if (session.getOpcl().equalsIgnoreCase("2")&&gameType.equals("2")){
            Toast.makeText(this, "Time Over For Jodi Game", Toast.LENGTH_SHORT).show();
            return;
        }


        // Create bid and add to the list
        AllInOneModelData newBid = new AllInOneModelData(
                String.valueOf(serialCounter++),
                number,
                coins,
                gameType,
                openClose
        );
        bidList.add(newBid);
        // The new bid is at the end of the list, so only that last position is announced to the
        // adapter.
        bidAdapter.notifyItemInserted(bidList.size() - 1);

        // Update totals
        totalCoins += coins;
        totalBids++;
        updateTotals();

        // Clear input fields
        inputNumber.setText("");
        inputCoins.setText("");
    }

    private void updateTotals() {
        totalCoinsTextView.setText("Total Coins: " + totalCoins);
        totalBidsTextView.setText("Total Bids: " + totalBids);
    }

    /**
     * Order matters: "555" would also pass isDoublePanel, so the triple test has to run before it.
     * Traces: "7" gives "1", "45" gives "2", "555" gives "5", "138" gives "3", "337" gives "4",
     * and "321" or any four-character input gives "Invalid Panel".
     */
    private String determineGameType(String number) {
        // Check Single Game (1-Digit)
        if (isSingleGame(number)) {
            return "1"; // Single Game
        }
        // Check Jodi Game (2-Digit)
        else if (isJodiGame(number)) {
            return "2"; // Jodi Game
        }
        // Check Triple Panel (111, 222, 333, etc.)
        else if (isTriplePanel(number)) {
            return "5"; // Triple Panel
        }
        // Check Single Panel (Increasing series: 123, 456, etc.)
        else if (isSinglePanel(number)) {
            return "3"; // Single Panel
        }
        // Check Double Panel (112, 122, 113, 133, etc.)
        else if (isDoublePanel(number)) {
            return "4"; // Double Panel
        }
        // Invalid number series
        else {
            return "Invalid Panel";
        }
    }

    // 1-Digit Single Game
    private boolean isSingleGame(String number) {
        // Needs exactly one character that is a digit.
        return number.length() == 1 && number.matches("[0-9]");
    }

    // 2-Digit Jodi Game
    private boolean isJodiGame(String number) {
        return number.length() == 2 && number.matches("[0-9]{2}");
    }

    // Triple Panel (111, 222, 333, etc.)
    private boolean isTriplePanel(String number) {
        // Checks only that all three characters are the same; the three-character tests compare
        // chars by code, and for digits that is their numeric order.
        return number.length() == 3 && (number.charAt(0) == number.charAt(1) && number.charAt(1) == number.charAt(2));
    }

    // Single Panel (Increasing series: 123, 456, etc.)
    private boolean isSinglePanel(String number) {
        return number.length() == 3 && isIncreasingSeries(number);
    }

    // Double Panel (112, 122, 113, 133, etc.)
    private boolean isDoublePanel(String number) {
        // Needs one equal adjacent pair and a non-decreasing order: "113" and "133" pass, "131"
        // fails on 1 >= 3 and "311" fails on 1 >= 3.
        return number.length() == 3 && (
                (number.charAt(0) == number.charAt(1) || number.charAt(1) == number.charAt(2)) &&
                        (number.charAt(1) >= number.charAt(0) && number.charAt(2) >= number.charAt(1))
        );
    }

    // Helper method to check if digits are in increasing sequence
    private boolean isIncreasingSeries(String number) {
        // Strict order: "123" returns true, while "122" and "321" return false at the first pair
        // that does not rise.
        for (int i = 1; i < number.length(); i++) {
            if (number.charAt(i) <= number.charAt(i - 1)) {
                return false;
            }
        }
        return true;
    }


    private void submitGameData() {
        // An empty list sends nothing to the server.
        if (bidList.isEmpty()) {
            Toast.makeText(this, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Log total bids and coins
        Log.d("GameData", "Total Bids: " + totalBids);
        Log.d("GameData", "Total Coins: " + totalCoins);

        // Log individual bids
        for (AllInOneModelData bid : bidList) {
            Log.d("GameData", String.format(
                    "Bid %s: Number=%s, Coins=%d, GameType=%s , OpenClose=%s",
                    bid.getSerialNumber(), bid.getDigits(), bid.getPoints(), bid.getGameType(),bid.getOpenClose()

            ));
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Create Gson with pretty printing
        // Gson writes the bid objects' fields; checkData reads them back into GameEntry, so only
        // fields whose names match a GameEntry field carry over, as Gson skips unknown properties.
        String jsonData = gson.toJson(bidList);
        Log.d("GameData 2", "Submitted JSON Data: " + jsonData); // Print JSON data to logs

        // Send data to the server
        checkData(jsonData);

        // Show a toast; the bids are cleared only once the server has saved them
        Toast.makeText(this, "Game data submitted (logged)", Toast.LENGTH_SHORT).show();
    }








    // Method to navigate to the main activity
    public void NextPage() {
        // Used only by the dialog button; finish() removes this screen, so going back from
        // MainActivity does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkData(String jsonData) {
        // Parse JSON data back to List<GameEntry>
        Gson gson = new GsonBuilder().setLenient().create();
        // The TypeToken keeps the generic List<GameEntry> type that Gson needs to build the right
        // element class.
        Type listType = new TypeToken<List<GameEntry>>() {}.getType();
        List<GameEntry> gameEntries = gson.fromJson(jsonData, listType);

        // Prepare the request data
        GameDataRequest gameDataRequest = new GameDataRequest(
                "YOUR_API_KEY",
                session.getMid(),
                session.getMarketName(),
                "save_game",
                String.valueOf(totalCoins),
                session.getUserId(),
                gameEntries
        );

        Log.d("TAG", "checkData: "+gson.toJson(gameDataRequest));

        // Make API call
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Blocks repeat taps while the request is in flight; only the toast branches re-enable it,
        // because every status dialog ends on MainActivity.
        submitButton.setEnabled(false);
        apiInterface.saveGameData(gameDataRequest).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A non-2xx response or an empty body gets a toast, and the bids stay on screen.
                if (response.isSuccessful() && response.body() != null) {
                    BaseModel baseModel = response.body();

                    // Handle the status and message
                    if ("success".equalsIgnoreCase(baseModel.getStatus())) {
                        // Clearing the list here does not change the request, which carries
                        // GameEntry objects rebuilt from the JSON.
                        bidList.clear();
                        bidAdapter.notifyDataSetChanged();
                        // Resets the counters together with the list, so the next bid starts again
                        // at serial 1 with zero totals.
                        serialCounter = 1;
                        totalCoins = 0;
                        totalBids = 0;
                        updateTotals();
                        bottom_bar.setVisibility(View.GONE);
                        alertDialog("Submitted Game", "Game Played successfully!");
                    } else if ("error".equalsIgnoreCase(baseModel.getStatus())) {
                        alertDialog("Error", baseModel.getMessage());
                    } else {
                        alertDialog("Error", baseModel.getMessage());
                    }
                } else {
                    Log.d("TAG", "onResponse: " + response.message());
                    // Shows the HTTP status message and keeps all bids, so the user can submit
                    // again.
                    Toast.makeText(AllInOneGame.this, "" + response.message(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable throwable) {
                Toast.makeText(AllInOneGame.this, "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                // On a network or parsing failure the bids also stay, and the button works again.
                submitButton.setEnabled(true);
                Log.d("TAG", "onFailure: " + throwable.getMessage());
            }
        });
    }

    // Method to show an alert dialog
    public void alertDialog(String title, String message) {
        // Not cancelable, so the "Thanks" button is the only way out, and it always leads to
        // MainActivity, for success and error titles alike.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NextPage(); // Navigate to the next page
                    }
                })
                .create()
                .show();
    }

    private void getMarketData() {
        // Asks for one market's data by the market id kept in the session.
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<MarketModel> call = apiInterface.getMarkets(marketRequest);

        call.enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MarketModel marketModel = response.body();
                    if (marketModel.getStatus().equalsIgnoreCase("success")) {
                        // Only the first entry of the returned data is used to choose the spinner
                        // options.
                        Marketdata marketdata = marketModel.getData().get(0);
                        // Flag "2" leaves only "Close" to choose; any other value offers "Open"
                        // and "Close", with "Open" preselected by setSelection(0).
                        if (marketdata.getIs_op_cl().equalsIgnoreCase("2")) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(AllInOneGame.this, android.R.layout.simple_spinner_item, CloseOptions);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            openCloseDropdown.setAdapter(adapter);
                            openCloseDropdown.setSelection(0);
                        } else {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(AllInOneGame.this, android.R.layout.simple_spinner_item, openCloseOptions);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            openCloseDropdown.setAdapter(adapter);
                            openCloseDropdown.setSelection(0);
                        }
                    } else {
                        // A reply that arrives with a non-success status shows the server's own
                        // message, and the spinner stays without an adapter.
                        Toast.makeText(AllInOneGame.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AllInOneGame.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable throwable) {
                // On failure the spinner keeps no adapter, so addBid keeps reporting that market
                // data is not loaded.
                Toast.makeText(AllInOneGame.this, "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Get profile data using the helper class
    public void getProfile() {
        // Use the utility class to get profile data
        ProfileDataHelper.getProfileData(this,session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                // Handle successful profile data retrieval
                balance.setText(profileData.getCoin()); // Display coin balance
            }

            @Override
            public void onFailure(String errorMessage) {
                // Handle failure situation
                Toast.makeText(AllInOneGame.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

}
