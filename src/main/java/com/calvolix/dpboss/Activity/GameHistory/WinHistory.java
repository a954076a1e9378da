/*
 * Shows the signed-in user's win list. onCreate inflates the shared ledger layout, wires the back
 * button and title, and then calls getBids. getBids posts a "getBids" request with "1" as the
 * fourth argument for the session's user id. On a "success" status it fills the RecyclerView
 * through AdapterBidHistory in mode "1"; anything else only raises a toast.
 */
package com.calvolix.dpboss.Activity.GameHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Adapters.AdapterBidHistory;
import com.calvolix.dpboss.Model.BidHistoryModel.BidHistoryData;
import com.calvolix.dpboss.Model.BidHistoryModel.BidHistoryModel;
import com.calvolix.dpboss.Model.BidHistoryModel.BidRequest;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinHistory extends AppCompatActivity {
    TextView title;
    RecyclerView recyclerview;
    /**
     * Supplies the user id for the request; it is created in onCreate before getBids reads it.
     */
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        session=new Session(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });
        recyclerview=findViewById(R.id.recyclerview);
        title=findViewById(R.id.title);
        title.setText("Win History");
        // Invoked after recyclerview is looked up, since the asynchronous callback assigns its
        // adapter.
        getBids();
    }
    private void getBids() {
        // Same route as BidHistory; "1" here in place of BidHistory's empty fourth argument is
        // what separates the two requests.
        BidRequest request = new BidRequest("getBids", "YOUR_API_KEY",session.getUserId(),"1");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getBids(request).enqueue(new Callback<BidHistoryModel>() {
            @Override
            public void onResponse(Call<BidHistoryModel> call, Response<BidHistoryModel> response) {
                // Retrofit runs this on the main thread; a non-2xx code or a null body falls to
                // the fixed "Response not successful" toast.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<BidHistoryData> bids = response.body().getData();
                        // Mode "1" pairs with the "1" sent in the request; BidHistory passes "0".
                        AdapterBidHistory winAdapter = new AdapterBidHistory(WinHistory.this,bids,"1");
                        recyclerview.setLayoutManager(new LinearLayoutManager(WinHistory.this));
                        recyclerview.setAdapter(winAdapter);
                    } else {
                        // Uses the HTTP reason phrase from response.message(), not a body field,
                        // when the status is not "success".
                        Toast.makeText(WinHistory.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(WinHistory.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<BidHistoryModel> call, Throwable t) {
                // Reached when no HTTP response was obtained or conversion failed; the list stays
                // without an adapter.
                Toast.makeText(WinHistory.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
