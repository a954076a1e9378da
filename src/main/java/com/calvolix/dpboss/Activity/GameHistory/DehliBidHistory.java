/*
 * Shows the signed-in user's Dehli bid list. onCreate inflates the shared ledger layout, hooks the
 * back button to finish, and sets the title. It then requests the "dehli_bid_his" route for the
 * session's user id with an empty fourth argument. A "success" reply fills the RecyclerView
 * through AdapterBidHistory in mode "0"; every other outcome only shows a toast.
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

public class DehliBidHistory extends AppCompatActivity {
    TextView title;
    RecyclerView recyclerview;
    /**
     * Gives getBids the user id, so it must be created before getBids is called.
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
        title.setText("Dehli Bid History");
        // Called after recyclerview is found, because the asynchronous callback writes the adapter
        // into that field.
        getBids();
    }
    private void getBids() {
        // DehliWinHistory uses this same route and differs only in the fourth argument: "" here
        // versus "1" there.
        BidRequest request = new BidRequest("dehli_bid_his", "YOUR_API_KEY",session.getUserId(),"");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getBids(request).enqueue(new Callback<BidHistoryModel>() {
            @Override
            public void onResponse(Call<BidHistoryModel> call, Response<BidHistoryModel> response) {
                // Runs on the main thread under Retrofit's default Android executor; a non-2xx
                // code or an empty body goes to the outer else.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<BidHistoryData> bids = response.body().getData();
                        // Mode "0" is the same one BidHistory passes, paired with the empty fourth
                        // request argument.
                        AdapterBidHistory bidAdapter = new AdapterBidHistory(DehliBidHistory.this,bids,"0");
                        recyclerview.setLayoutManager(new LinearLayoutManager(DehliBidHistory.this));
                        recyclerview.setAdapter(bidAdapter);
                    } else {
                        // Shows the HTTP reason phrase from response.message(), not text from the
                        // body, when the status field is not "success".
                        Toast.makeText(DehliBidHistory.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DehliBidHistory.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<BidHistoryModel> call, Throwable t) {
                // Covers the case where no HTTP response was obtained or conversion failed, and
                // shows the throwable's message.
                Toast.makeText(DehliBidHistory.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
