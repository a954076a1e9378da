/*
 * Shows the signed-in user's transaction history as a list. onCreate wires the back button, titles
 * the screen and calls getTransactions, which posts a request carrying the user id from Session.
 * When the reply's status is success, its data list is handed to AdapterTransHistory and bound to
 * the RecyclerView; any other outcome shows a toast and leaves the list empty.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Adapters.AdapterTransHistory;
import com.calvolix.dpboss.Model.TransModel.TransData;
import com.calvolix.dpboss.Model.TransModel.TransModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    Session session;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        session = new Session(this);
        // Back simply finishes this activity, returning to whatever opened it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        title = findViewById(R.id.title);
        // The layout is shared with WidthHistoryActivity, so the screen title is set in code.
        title.setText("Transactions History");
        getTransactions();
    }

    private void getTransactions() {
        // Three-argument form with action, key and the user id read from Session;
        // WidthHistoryActivity sends the same action with an extra "2".
        final TransRequest transRequest = new TransRequest("getTransaction","YOUR_API_KEY",session.getUserId());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getTrans(transRequest).enqueue(new Callback<TransModel>() {
            @Override
            public void onResponse(Call<TransModel> call, Response<TransModel> response) {
                // body() is null for non-2xx replies, so both checks must pass before the status
                // is read.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Get the data from the response
                        List<TransData> transactions = response.body().getData();

                        // Set up the RecyclerView and adapter
                        AdapterTransHistory adapterTransHistory = new AdapterTransHistory(TransActivity.this, transactions,"0");
                        // Layout manager and adapter are set only once data arrives; until then
                        // the RecyclerView draws nothing.
                        recyclerview.setLayoutManager(new LinearLayoutManager(TransActivity.this));
                        recyclerview.setAdapter(adapterTransHistory);
                    } else {
                        // Handle API error
                        Toast.makeText(TransActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // HTTP error codes and empty bodies share this one message.
                    Toast.makeText(TransActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            // Runs when no response was received, such as a network error or a body that failed to
            // parse.
            @Override
            public void onFailure(Call<TransModel> call, Throwable t) {
                // Handle network errors
                Toast.makeText(TransActivity.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
