/*
 * Lists the signed-in user's transactions. onCreateView starts one getTrans request with the
 * GETTRANS action and the user id from Session. The callback builds an AdapterTransHistory from
 * the returned list and attaches it with a vertical layout manager. The request runs each time the
 * view is created, and the recycler stays empty until a success status arrives.
 */
package com.calvolix.dpboss.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Adapters.AdapterTransHistory;
import com.calvolix.dpboss.Model.TransModel.TransData;
import com.calvolix.dpboss.Model.TransModel.TransModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Constant;
import com.calvolix.dpboss.Utils.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passbook: every transaction of the user (getTransaction without a type), listed like the
 * deposit history.
 */
public class MyPassbookFragment extends Fragment {
    RecyclerView recycler;
    Session session;

    public MyPassbookFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_passbook, container, false);
        session = new Session(getActivity());
        recycler = v.findViewById(R.id.recycler);
        getTransactions();
        return v;
    }

    private void getTransactions() {
        // Uses the three-argument TransRequest: action, API key and user id.
        TransRequest transRequest = new TransRequest(Constant.GETTRANS, Constant.API_KEY, session.getUserId());
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getTrans(transRequest).enqueue(new Callback<TransModel>() {
            @Override
            public void onResponse(Call<TransModel> call, Response<TransModel> response) {
                // Skips the answer once the fragment has left its activity, where getActivity()
                // may be null and the recycler belongs to a discarded view.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    if ("success".equalsIgnoreCase(response.body().getStatus())) {
                        List<TransData> transData = response.body().getData();
                        AdapterTransHistory adapterTransHistory = new AdapterTransHistory(getActivity(), transData, "0");
                        // The layout manager is set together with the adapter, so a failed or
                        // non-success answer leaves the recycler with neither.
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recycler.setAdapter(adapterTransHistory);
                    } else {
                        // Any status other than "success" gives this same toast, and the server's
                        // own message is not shown.
                        Toast.makeText(getActivity(), "No transactions found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TransModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Failed to fetch transactions: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
