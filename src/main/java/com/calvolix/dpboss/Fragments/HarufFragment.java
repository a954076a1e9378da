/*
 * Collects Haruf bids typed into twenty numbered fields, two rows for the digits 0 to 9, and posts
 * them to the server as one JSON payload. Tapping checkout reads every field through
 * processEditTexts and findEditTextValue, sums the amounts, shows the total and arms place_a_bet
 * with that payload. Tapping place_a_bet then sends it with checkAndSend. The payload is fixed
 * when checkout is tapped, so edits made afterwards go out only after checkout is tapped again. A
 * status of "1" in the reply opens MainActivity, and any other outcome shows a toast.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Model.GameModel.GameModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HarufFragment extends Fragment {
    View fview;
    TextView checkout, total_amount;
    Session sessionManager;
    AppCompatButton place_a_bet;
    /**
     * Last computed total as text. It is assigned only after every field has parsed, so a failed
     * checkout leaves the previous value in place and on screen.
     */
    String total_coin = "0";
    ApiInterface apiInterface;

    public HarufFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fview = inflater.inflate(R.layout.fragment_horoof, container, false);
        sessionManager = new Session(getActivity());
        checkout = fview.findViewById(R.id.checkout);
        total_amount = fview.findViewById(R.id.total_amount);
        place_a_bet = fview.findViewById(R.id.place_a_bet);
        // place_a_bet gets no listener here; it only acts once a checkout has produced a payload.
        checkout.setOnClickListener(v -> onSaveButtonClick());
        return fview;
    }

    /**
     * Builds the request from every filled field in both rows, sums the amounts, and stores that
     * sum in total_coin. Returns null if a JSON put fails or an amount does not fit an int (then
     * a toast says so). Example: aa3=10 and bb7=25 give two entries and totalCoin 35.
     */
    private JSONObject collectDataAndCalculateTotalCoins(String categoryA, String categoryB) {
        JSONObject jsonData = new JSONObject();
        try {
            JSONArray entriesArray = new JSONArray();
            int totalCoins = 0;
            // The aa row is tagged with category "2" and the bb row with "3", the values
            // onSaveButtonClick passes in, and both rows land in the same array.
            processEditTexts("aa", categoryA, entriesArray);
            processEditTexts("bb", categoryB, entriesArray);
            // The total is summed from the built entries rather than from the fields, so skipped
            // blank fields add nothing.
            for (int i = 0; i < entriesArray.length(); i++) {
                totalCoins += entriesArray.getJSONObject(i).getInt("coinValue");
            }
            jsonData.put("game", entriesArray);
            jsonData.put("totalCoin", totalCoins);
            jsonData.put("app_id", getActivity().getPackageName());
            jsonData.put("u_id", sessionManager.getUserId());
            jsonData.put("m_id", sessionManager.getMid());
            jsonData.put("api_key", "YOUR_API_KEY");
            jsonData.put("route", "save_dehli_game");
            total_coin = String.valueOf(totalCoins);
            return jsonData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    // Reads the EditTexts named prefix0..prefix9 and adds one entry per filled field
    private void processEditTexts(String prefix, String category, JSONArray entriesArray)
            throws JSONException {
        // Needs the layout to hold EditTexts with ids aa0 to aa9 and bb0 to bb9. For example,
        // prefix "aa" with i = 4 reads field aa4 and, if it is filled, records number 4.
        for (int i = 0; i <= 9; i++) {
            String editTextName = prefix + i;
            String editTextValue = findEditTextValue(editTextName);
            // Values are trimmed, so blank or whitespace-only fields are skipped. Non-digit text
            // makes parseInt throw NumberFormatException, which ends the whole collection in the
            // caller's catch.
            if (!editTextValue.isEmpty()) {
                int coinValue = Integer.parseInt(editTextValue);
                JSONObject entry = new JSONObject();
                entry.put("number", i);
                entry.put("coinValue", coinValue);
                entry.put("category", category);
                entry.put("m_id", sessionManager.getMid());
                entriesArray.put(entry);
            }
        }
    }

    private void onSaveButtonClick() {
        String andr = "2";
        String bhar = "3";
        JSONObject jsonData = collectDataAndCalculateTotalCoins(andr, bhar);
        if (jsonData != null) {
            Log.d("FadeMove", "onSaveButtonClick: totalCoin=" + total_coin);
            total_amount.setText(total_coin);
            // Each checkout that builds a payload replaces this listener, so place_a_bet sends the
            // latest payload it captured.
            place_a_bet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A form with every field empty still yields a non-null payload with an empty
                    // game array and totalCoin 0. This check keeps that payload from being sent.
                    if (jsonData.optJSONArray("game").length() == 0) {
                        Toast.makeText(getActivity(), "Please add a bid first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkAndSend(jsonData);
                }
            });
        }
    }


    /**
     * Posts the payload as JSON. Status "1" opens MainActivity in a new task, and any other status
     * toasts the server message, as does a non-2xx response. place_a_bet stays disabled until the
     * reply arrives, so a second tap cannot send the bets twice.
     */
    private void checkAndSend(JSONObject postData) {
        // JSONObject's toString gives the JSON text used as the request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), String.valueOf(postData));

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Disabled before enqueue and re-enabled in both callbacks once the fragment is still
        // attached.
        place_a_bet.setEnabled(false);
        apiInterface.placeGame(requestBody).enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {
                // The reply can arrive after the fragment is detached, when getActivity returns
                // null. Returning early keeps the callback from touching views or showing toasts
                // then.
                if (!isAdded()) {
                    return;
                }
                place_a_bet.setEnabled(true);
                if (response.isSuccessful()) {
                    // The status string is compared to "1" ignoring case.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error Code or Message : " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                place_a_bet.setEnabled(true);
                Toast.makeText(getActivity(), "Error Code or Message : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String findEditTextValue(String editTextName) {
        // Resolves the view id from its name at runtime, which lets processEditTexts walk the
        // fields by index instead of naming twenty ids.
        int resId = getResources()
                .getIdentifier(editTextName, "id", getActivity().getPackageName());
        EditText editText = fview.findViewById(resId);
        return editText.getText().toString().trim();
    }


}
