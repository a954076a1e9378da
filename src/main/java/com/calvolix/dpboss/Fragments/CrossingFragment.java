/*
 * Builds "crossing" bets. The user enters a string of digits and a coin value, and every ordered
 * two-digit pair of those digits becomes a row in CombinationsAdapter with that stake. The adapter
 * reports totals back through onTotalCoinsUpdated, which writes them into total_amount. Placing a
 * bet reads the combination and coin pairs from the adapter and builds a JSON body. That body
 * carries the route save_dehli_game, the session's user id and m_id, and the summed coins, and
 * checkAndSend posts it. Rows can be removed one at a time through the adapter's remove listener.
 */
package com.calvolix.dpboss.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Adapters.CombinationsAdapter;
import com.calvolix.dpboss.Model.CombinationItem;
import com.calvolix.dpboss.Model.GameModel.GameModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossingFragment extends Fragment implements TotalCoinsCallback {
    RecyclerView recyclerView;
    public CombinationsAdapter combinationsAdapter;
    EditText crossing_number, crossing_into_price;
    TextView total_amount;
    Session sessionManager;
    AppCompatButton save_bdtn, place_a_bet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_crossing_game, container, false);
        sessionManager = new Session(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        crossing_number = view.findViewById(R.id.crossing_number);
        crossing_into_price = view.findViewById(R.id.crossing_into_price);
        total_amount = view.findViewById(R.id.total_amount);
        save_bdtn = view.findViewById(R.id.save_bdtn);
        place_a_bet = view.findViewById(R.id.place_a_bet);

        save_bdtn.setOnClickListener(v -> onSaveButtonClick());

        // The fragment is passed as the TotalCoinsCallback so the adapter can push totals into
        // total_amount.
        combinationsAdapter = new CombinationsAdapter(this);
        recyclerView.setAdapter(combinationsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list starts empty, and rows only come from the save button.
        List<CombinationItem> initialList = generateCombinationItems();
        combinationsAdapter.setCombinationItems(initialList);

        // Removal goes through removeCombinationItem, which checks the index before touching the
        // list.
        combinationsAdapter.setOnRemoveItemClickListener(position -> removeCombinationItem(position));


        place_a_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pairs are read at the moment of the tap, so rows removed beforehand are not
                // sent.
                List<Pair<String, Integer>> combinationAndCoinData = combinationsAdapter.getCombinationAndCoinData();
                if (combinationAndCoinData.isEmpty()) {
                    Toast.makeText(getActivity(), "Please add a bid first", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    JSONArray gameArray = new JSONArray();
                    // The total is summed from the same pairs put into gameArray, not read from
                    // total_amount. For example, pairs 11, 12, 21 and 22 at 10 coins each give 40.
                    int totalCoin = 0;

                    for (Pair<String, Integer> data : combinationAndCoinData) {
                        String combination = data.first;
                        int coinValue = data.second;

                        JSONObject itemData = new JSONObject();
                        // The two-character combination is sent as a number, so a pair such as
                        // "07" goes out as 7.
                        itemData.put("number", Integer.parseInt(combination));
                        itemData.put("coinValue", coinValue);
                        itemData.put("category", "1");
                        // m_id is written on each item and again at the top level of the body.
                        itemData.put("m_id",sessionManager.getMid());

                        gameArray.put(itemData);
                        totalCoin += coinValue;
                    }

                    JSONObject postData = new JSONObject();
                    postData.put("game", gameArray);
                    postData.put("totalCoin", totalCoin);
                    postData.put("app_id", getActivity().getPackageName());
                    postData.put("u_id", sessionManager.getUserId());
                    postData.put("api_key", "YOUR_API_KEY");
                    postData.put("route", "save_dehli_game");
                    postData.put("m_id",sessionManager.getMid());
                    // This is reached only with a non-empty list after every put succeeded. A
                    // JSONException just prints its stack trace and sends nothing.
                    checkAndSend(postData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    /**
     * An index outside 0 to itemCount-1 is ignored. Otherwise the entry is removed from the
     * adapter's list, and the list is passed back through setCombinationItems so the adapter
     * redisplays it.
     */
    private void removeCombinationItem(int position) {
        if (position >= 0 && position < combinationsAdapter.getItemCount()) {
            List<CombinationItem> currentItems = combinationsAdapter.getCombinationItems();
            currentItems.remove(position);
            combinationsAdapter.setCombinationItems(currentItems);
        }
    }

    private void onSaveButtonClick() {
        String crossingNumber = crossing_number.getText().toString().trim();
        String crossingIntoPrice = crossing_into_price.getText().toString().trim();

        // Both fields must be non-empty. The price must parse as an int, else the same toast shows.
        if (!crossingNumber.isEmpty() && !crossingIntoPrice.isEmpty()) {
            int coinValue;
            try {
                coinValue = Integer.parseInt(crossingIntoPrice);
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), "Please enter both crossing number and coin value", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each character becomes its numeric value, so "123" becomes {1, 2, 3}.
            int[] inputNumbers = convertStringToIntegerArray(crossingNumber);
            // Recurses from an empty prefix to length 2, producing n×n ordered pairs that include
            // doubles. For example, "12" with price 10 gives 11, 12, 21 and 22, each at 10 coins.
            List<CombinationItem> newCombinations = generateCombinations("", inputNumbers, 2, coinValue);
            // This replaces any earlier rows instead of appending to them.
            combinationsAdapter.setCombinationItems(newCombinations);
            combinationsAdapter.getTotalCoins();
            // The inputs are cleared only after a successful parse, so a rejected entry stays in
            // place for editing.
            crossing_number.setText("");
            crossing_into_price.setText("");
        } else {
            Toast.makeText(getActivity(), "Please enter both crossing number and coin value", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTotalCoinsUpdated(int totalCoins) {
        // total_amount is assigned in onCreateView, so it is null only if the callback fires
        // before the view exists.
        if (total_amount != null) {
            total_amount.setText(String.valueOf(totalCoins));
        } else {
            Toast.makeText(getActivity(), "totalCoinsTextView", Toast.LENGTH_SHORT).show();
            Log.e("CrossingFragment", "totalCoinsTextView is null");
        }
    }

    /**
     * Appends one digit per recursion level until the prefix reaches maxLength, then emits a leaf
     * with calculateTotalCoins(1, coinValue), which is the coin value itself. The row count grows
     * as n to the power maxLength, so five digits give 25 rows.
     */
    private static List<CombinationItem> generateCombinations(String currentCombination, int[] input, int maxLength, int coinValue) {
        List<CombinationItem> combinationItems = new ArrayList<>();
        if (currentCombination.length() == maxLength) {
            int numberOfCoins = calculateTotalCoins(1, coinValue);
            combinationItems.add(new CombinationItem(currentCombination, numberOfCoins));
        } else {
            for (int i : input) {
                combinationItems.addAll(generateCombinations(currentCombination + i, input, maxLength, coinValue));
            }
        }
        return combinationItems;
    }

    /**
     * A plain product: with numberOfCoins 1 it returns coinValue unchanged.
     */
    private static int calculateTotalCoins(int numberOfCoins, int coinValue) {
        return numberOfCoins * coinValue;
    }

    /**
     * Character.getNumericValue maps letters to 10 through 35 and characters with no numeric value
     * to -1, and those values flow into the generated pairs.
     */
    private int[] convertStringToIntegerArray(String inputString) {
        int[] result = new int[inputString.length()];
        for (int i = 0; i < inputString.length(); i++) {
            result[i] = Character.getNumericValue(inputString.charAt(i));
        }
        return result;
    }

    private List<CombinationItem> generateCombinationItems() {
        return new ArrayList<>();
    }

    /**
     * Posts the body as application/json through placeGame. Status "1" shows the message and opens
     * MainActivity in a new task. Other statuses show only the message. place_a_bet stays disabled
     * until the reply arrives, so a second tap cannot send the bets twice.
     */
    private void checkAndSend(JSONObject postData) {
        // String.valueOf on the JSONObject yields its compact JSON text, which becomes the request
        // body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), String.valueOf(postData));

        // A new service proxy is created from ApiClient's Retrofit instance for each send.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<GameModel> call = apiInterface.placeGame(requestBody);

        place_a_bet.setEnabled(false);
        call.enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {
                // Once the fragment is detached, getActivity() can be null, so the callback
                // returns before touching views or the context.
                if (!isAdded()) {
                    return;
                }
                place_a_bet.setEnabled(true);
                if (response.isSuccessful()) {
                    // The status is compared ignoring case, and only "1" counts as success. Either
                    // way the server's message is shown.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx reply shows the HTTP status message, not the response body.
                    Toast.makeText(getActivity(), "Error Code or Message : " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                place_a_bet.setEnabled(true);
                // A network or conversion failure shows the throwable's message.
                Toast.makeText(getActivity(), "Error Code or Message : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
