/*
 * Shows jodi numbers parsed from the "jodi_data" array of a JSON string, tracks a coin stake on
 * each entry, and submits the staked entries as one bet request through Retrofit. Stakes are
 * stored in the parsed JSONObjects themselves. updateCoinValueAndNumber writes a stake and keeps
 * selectedPositions in step, and removeCoin clears one; both re-sum all entries and report the
 * total to the OnJodiUpdateListener. Tapping a row opens a CustomDialog with the jodi and its
 * current coins. sendSelectedDataToServer filters the selected entries against the session minimum
 * and passes the request to checkAndSend, which opens the main screen when the server status is
 * "1". Because the Session is created in onCreateViewHolder, sending needs at least one row to
 * have been created.
 */
package com.calvolix.dpboss.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Model.GameModel.GameModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.CustomDialog;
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

public class JodiAdapter extends RecyclerView.Adapter<JodiAdapter.ViewHolder> {

    /**
     * Parsed once in the constructor and then mutated in place; it is the only record of each
     * stake. If "jodi_data" is missing, the exception is printed and this field stays null.
     */
    private JSONArray jodiData;
    /**
     * Indexes into jodiData of the entries with a positive stake, in the order they were first
     * staked and with no duplicates; the request lists bets in this order.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private OnJodiUpdateListener listener;
    private RecyclerView recyclerView;
    private ApiInterface apiInterface;
    Session sessionManager;

    private Context context;

    public JodiAdapter(FragmentActivity activity, String jsonString, RecyclerView recyclerView) {
        this.context = activity;
        this.recyclerView = recyclerView;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jodiData = jsonObject.getJSONArray("jodi_data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnJodiUpdateListener(OnJodiUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnJodiUpdateListener {
        void onJodiUpdate(int position, int updatedJodiCoins);
        void onTotalCoinsChanged(int totalCoins);
        void onSendDataToServer();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardveiw_item_number, parent, false);
        // The request's minimum bet and user and market ids are read from this session, so it must
        // exist before sendSelectedDataToServer runs.
        sessionManager = new Session(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject jodiObject = jodiData.getJSONObject(position);
            holder.jodiNumTextView.setText(jodiObject.getString("jodi_num"));
            holder.number.setText(jodiObject.getString("jodi_num"));
            holder.coinsTextView.setText(String.valueOf(jodiObject.getInt("coins")));

            // A positive stake shows the filled layout and hides the empty one; a stake of 0 does
            // the reverse.
            if (jodiObject.getInt("coins") > 0) {
                holder.main_con.setVisibility(View.VISIBLE);
                holder.main_con_empty.setVisibility(View.GONE);
            } else {
                holder.main_con.setVisibility(View.GONE);
                holder.main_con_empty.setVisibility(View.VISIBLE);
            }

            // The listener keeps this bind's jodiObject and position, but it reads "coins" at tap
            // time, so the dialog gets the latest stake written to that object.
            holder.itemView.setOnClickListener(v -> {
                try {
                    // Get the coins value from jodiObject
                    int currentCoins = jodiObject.getInt("coins");

                    // Show the custom dialog
                    showCustomDialog(jodiObject.getString("jodi_num"), position, recyclerView, currentCoins);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return jodiData.length();
    }

    private void updateTotalCoins() {
        int totalCoins = 0;
        // Sums every entry, not only the selected ones; an entry without "coins" is logged and
        // adds nothing.
        for (int i = 0; i < jodiData.length(); i++) {
            try {
                totalCoins += jodiData.getJSONObject(i).getInt("coins");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The total is reported twice: once through onJodiUpdate with position -1 instead of a row
        // index, and once through onTotalCoinsChanged.
        updateValue(totalCoins);
        if (listener != null) {
            listener.onTotalCoinsChanged(totalCoins);
        }
    }

    /**
     * Stores the stake, redraws the row, reports the new total, then updates the selection. With
     * coinValue 20 at position 4, index 4 is added once; coinValue 0 removes it; a negative value
     * leaves the selection unchanged.
     */
    public void updateCoinValueAndNumber(int position, int coinValue, String jodiNum) {
        try {
            JSONObject jodiObject = jodiData.getJSONObject(position);
            jodiObject.put("coins", coinValue);
            notifyItemChanged(position);
            updateTotalCoins();

            if (coinValue > 0 && !selectedPositions.contains(position)) {
                selectedPositions.add(position);
            } else if (coinValue == 0 && selectedPositions.contains(position)) {
                // Integer.valueOf selects remove(Object); remove(int) would instead drop whatever
                // element sits at that index.
                selectedPositions.remove(Integer.valueOf(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateValue(int newValue) {
        if (listener != null) {
            listener.onJodiUpdate(-1, newValue);
        }
    }

    private void showCustomDialog(String jodiNum, Integer position, RecyclerView recycler, int coins) {
        CustomDialog customDialog = new CustomDialog(context,jodiNum,position,recycler,coins,new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        customDialog.show();

    }

    /**
     * Sends only selected jodis whose stake meets the session minimum. For example, with a minimum
     * of 10, a jodi at 5 coins is left out of "game" and out of totalCoin.
     */
    public void sendSelectedDataToServer() {
        JodiAdapter adapter = (JodiAdapter) recyclerView.getAdapter();
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        JSONArray gameArray = new JSONArray();
        int totalCoin = 0;

        for (int pos : selectedPositions) {
            try {
                JSONObject jodiObject = adapter.jodiData.getJSONObject(pos);
                String jodiNum = jodiObject.getString("jodi_num");
                int coins = jodiObject.getInt("coins");

                // The minimum is parsed from the session for each entry; a non-numeric value
                // throws NumberFormatException, which this JSONException catch does not handle.
                if (coins >= Integer.parseInt(sessionManager.getKeyMinBet())) {
                    JSONObject itemData = new JSONObject();
                    // jodi_num is sent as a number, so "05" goes out as 5.
                    itemData.put("number", Integer.parseInt(jodiNum));
                    itemData.put("coinValue", coins);
                    // Each bet carries category "1" and the session's m_id, which is also set once
                    // on the request itself.
                    itemData.put("category", "1");
                    itemData.put("m_id", sessionManager.getMid());
                    gameArray.put(itemData);
                    totalCoin += coins;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If nothing passes the filter, for example because every stake is below the minimum, the
        // user is asked to add a bid and no request is made.
        if (gameArray.length() == 0) {
            Toast.makeText(context, "Please add a bid first", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject postData = new JSONObject();
        try {
            // totalCoin counts only the bets included here, so it can be lower than the on-screen
            // total, which sums every entry.
            postData.put("totalCoin", totalCoin);
            postData.put("app_id", context.getPackageName());
            postData.put("u_id", sessionManager.getUserId());
            postData.put("m_id", sessionManager.getMid());
            postData.put("api_key", "YOUR_API_KEY");
            postData.put("route", "save_dehli_game");
            postData.put("game", gameArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Log only the bets, not the request with its API key
        String jsonData = gameArray.toString();
        Log.d("FadeMove", "sendSelectedDataToServer: " + jsonData);
        checkAndSend(postData);
    }

    /**
     * Returns the same sum as updateTotalCoins, skipping entries without "coins", without
     * notifying anyone.
     */
    private int calculateTotalCoins() {
        int totalCoins = 0;
        for (int i = 0; i < jodiData.length(); i++) {
            try {
                totalCoins += jodiData.getJSONObject(i).getInt("coins");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return totalCoins;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView jodiNumTextView,number;
        TextView coinsTextView;
        ConstraintLayout main_con_empty,main_con;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            jodiNumTextView = itemView.findViewById(R.id.textView23);
            number = itemView.findViewById(R.id.number);
            main_con_empty=itemView.findViewById(R.id.main_con_empty);
            main_con=itemView.findViewById(R.id.main_con);
            coinsTextView = itemView.findViewById(R.id.textView25);
        }


    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Clears the row's whole stake and deselects the row. Only a stake of exactly 1 also removes the
     * entry, which shifts later positions, and the selected ones, down by one.
     */
    public void removeCoin(int position) {
        try {
            JSONObject jodiObject = jodiData.getJSONObject(position);
            int currentCoins = jodiObject.getInt("coins");

            // A row already at zero or below is left untouched and no listener is called.
            if (currentCoins > 0) {
                jodiObject.put("coins", 0);
                selectedPositions.remove(Integer.valueOf(position));

                if (currentCoins == 1) {
                    // JSONArray.remove shifts later entries down, so the loop lowers each selected
                    // index above the removed one; with selected [2, 5, 7] and position 5, index 5
                    // was already dropped and 7 becomes 6, giving [2, 6].
                    jodiData.remove(position);
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (selectedPositions.get(i) > position) {
                            selectedPositions.set(i, selectedPositions.get(i) - 1);
                        }
                    }
                    notifyItemRemoved(position);
                    // Later rows are rebound because their click listeners captured their old
                    // positions at bind time.
                    notifyItemRangeChanged(position, jodiData.length());
                } else {
                    notifyItemChanged(position);
                }

                updateTotalCoins();
                if (listener != null) {
                    // After the total is reported, the row itself is reported with a stake of 0.
                    listener.onJodiUpdate(position, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkAndSend(JSONObject dataToSend) {
        Log.d("FadeMove", "checkAndSend: " + dataToSend.optJSONArray("game"));

        // The whole request object is serialized as the JSON body, with the media type as the
        // first argument as OkHttp 3 expects.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), String.valueOf(dataToSend));
        // A new Retrofit service is created on every send.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.placeGame(body).enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {
                if (response.isSuccessful()) {
                    // Only an HTTP success with status "1", in any case, counts as placed. The
                    // server's message is shown either way, and on success the main screen is
                    // started as a new task. Non-success HTTP responses show nothing.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                // Network errors and response parsing errors both arrive here and show the
                // throwable's message.
                Toast.makeText(context, "Error Code or Message : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
