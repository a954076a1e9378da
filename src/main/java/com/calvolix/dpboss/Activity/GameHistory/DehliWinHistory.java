/*
 * Shows the signed-in user's Dehli win list. onCreate sets up the shared ledger layout, the back
 * button and the title, then calls getBids. getBids posts the "dehli_bid_his" route with "1" as
 * the fourth argument. On a "success" status it binds the returned list to the RecyclerView
 * through AdapterBidHistory in mode "1", and otherwise shows only a toast.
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

public class DehliWinHistory extends AppCompatActivity {
    TextView title;
    RecyclerView recyclerview;
    /**
     * Holds the Session that supplies the user id; it is assigned in onCreate before getBids runs.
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
        title.setText("Dehli Win History");
        // Must come after recyclerview is assigned, because the callback sets the adapter on that
        // field.
        getBids();
    }


    private void getBids() {
        // Same route as DehliBidHistory; the "1" fourth argument is what sets this request apart
        // from that screen's empty one.
        BidRequest request = new BidRequest("dehli_bid_his", "YOUR_API_KEY",session.getUserId(),"1");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getBids(request).enqueue(new Callback<BidHistoryModel>() {
            @Override
            public void onResponse(Call<BidHistoryModel> call, Response<BidHistoryModel> response) {
                // Retrofit delivers this on the main thread; any non-2xx code or a missing body
                // skips the status check and toasts a fixed message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<BidHistoryData> bids = response.body().getData();
                        // Mode "1" matches the "1" sent in the request, the same pairing
                        // WinHistory uses.
                        AdapterBidHistory winAdapter = new AdapterBidHistory(DehliWinHistory.this,bids,"1");
                        recyclerview.setLayoutManager(new LinearLayoutManager(DehliWinHistory.this));
                        recyclerview.setAdapter(winAdapter);
                    } else {
                        // response.message() is the HTTP reason phrase, so a 200 reply with
                        // another status shows that phrase rather than any server text.
                        Toast.makeText(DehliWinHistory.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DehliWinHistory.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<BidHistoryModel> call, Throwable t) {
                // Taken when the call produced no HTTP response or the body failed to convert; no
                // list is bound.
                Toast.makeText(DehliWinHistory.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
