/*
 * Shows the signed-in user's win list. onCreate inflates the shared ledger layout, wires the back
 * button and title, and then calls getBids. getBids posts a "getBids" request with "1" as the
 * fourth argument for the session's user id. On a "success" status it fills the RecyclerView
 * through AdapterBidHistory in mode "1".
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

public class BidHistory extends AppCompatActivity {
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
        title.setText("Bid History");
        // Runs last so recyclerview is already assigned when the asynchronous callback sets its
        // adapter; called earlier, the callback would find it null.
        getBids();
    }
    private void getBids() {
        // An empty fourth argument is the only difference from WinHistory's request on the same
        // "getBids" route, which sends "1".
        BidRequest request = new BidRequest("getBids", "YOUR_API_KEY",session.getUserId(),"");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getBids(request).enqueue(new Callback<BidHistoryModel>() {
            @Override
            public void onResponse(Call<BidHistoryModel> call, Response<BidHistoryModel> response) {
                // Retrofit runs this callback on the main thread, so views can be touched
                // directly; a non-2xx code or a missing body goes to the outer else.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<BidHistoryData> bids = response.body().getData();
                        // Layout manager and adapter are only set on this path, so any other
                        // outcome leaves the list with no adapter and nothing shown.
                        AdapterBidHistory bidAdapter = new AdapterBidHistory(BidHistory.this,bids,"0");
                        recyclerview.setLayoutManager(new LinearLayoutManager(BidHistory.this));
                        recyclerview.setAdapter(bidAdapter);
                    } else {
                        // response.message() is the HTTP reason phrase, not a body field, so a 200
                        // reply whose status is not "success" toasts that phrase.
                        Toast.makeText(BidHistory.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(BidHistory.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<BidHistoryModel> call, Throwable t) {
                // Reached when no HTTP response was obtained or the body could not be converted;
                // the throwable's message is appended to the toast.
                Toast.makeText(BidHistory.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
