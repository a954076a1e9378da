/*
 * Shows the user's withdrawal history using the same layout, endpoint, request type and adapter as
 * TransActivity. onCreate wires the back button and title, then getTransactions sends the request
 * with the user id from Session and an extra "2" argument. A success status binds the returned
 * list through AdapterTransHistory with the flag "1"; other outcomes only show a toast and the
 * list stays empty.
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

public class WidthHistoryActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    Session session;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        session = new Session(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the activity and returns to the caller.
                finish();
            }
        });
        recyclerview=findViewById(R.id.recyclerview);
        title=findViewById(R.id.title);
        // Title is set in code because activity_transactions is shared with TransActivity.
        title.setText("Widthdraw History");
        getTransactions();
    }
    private void getTransactions() {
        // The action name matches TransActivity's request, so the fourth argument "2" is the only
        // value separating this request from the transaction-history one.
        final TransRequest transRequest = new TransRequest("getTransaction","YOUR_API_KEY",session.getUserId(),"2");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getTrans(transRequest).enqueue(new Callback<TransModel>() {
            @Override
            public void onResponse(Call<TransModel> call, Response<TransModel> response) {
                // body() is null for non-2xx replies, so it is checked before the status is read.
                if (response.isSuccessful() && response.body() != null) {
                    // A status other than success shows response.message(), the HTTP reason
                    // phrase, not a message from the body.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Get the data from the response
                        List<TransData> transactions = response.body().getData();

                        // Set up the RecyclerView and adapter
                        AdapterTransHistory adapterTransHistory = new AdapterTransHistory(WidthHistoryActivity.this, transactions,"1");
                        // The adapter above gets "1" where TransActivity passes "0"; nothing is
                        // shown until this binding runs.
                        recyclerview.setLayoutManager(new LinearLayoutManager(WidthHistoryActivity.this));
                        recyclerview.setAdapter(adapterTransHistory);
                    } else {
                        // Handle API error
                        Toast.makeText(WidthHistoryActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Covers HTTP error codes and empty bodies alike.
                    Toast.makeText(WidthHistoryActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            // Called when no response arrived, for example a network error or a conversion
            // failure.
            @Override
            public void onFailure(Call<TransModel> call, Throwable t) {
                // Handle network errors
                Toast.makeText(WidthHistoryActivity.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
