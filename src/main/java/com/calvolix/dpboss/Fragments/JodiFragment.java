/*
 * Shows the Jodi betting grid, five cells per row, filled from JodiDataGenerator, with the running
 * coin total below it. JodiAdapter keeps the amount for each cell and does the sending. This
 * fragment registers as the adapter's listener so it can redraw total_amount when the total
 * changes, and it forwards the place_a_bet tap to sendSelectedDataToServer.
 */
package com.calvolix.dpboss.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Adapters.JodiAdapter;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.JodiDataGenerator;

public class JodiFragment extends Fragment implements JodiAdapter.OnJodiUpdateListener {

    RecyclerView recyclerView;
    JodiAdapter jodiAdapter;
    TextView total_amount;
    AppCompatButton place_a_bet;

    public JodiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jodi_game, container, false);

        recyclerView = view.findViewById(R.id.recyclerView_history);
        total_amount = view.findViewById(R.id.total_amount);

        view.findViewById(R.id.place_a_bet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSendSelectedDataToServer();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5)); // 5 columns in the grid
        // Besides the generated list, the adapter also receives the RecyclerView it is attached
        // to.
        jodiAdapter = new JodiAdapter(getActivity(), JodiDataGenerator.generateJodiData(), recyclerView);
        // Without this registration onTotalCoinsChanged never runs, and total_amount keeps the
        // text it was inflated with.
        jodiAdapter.setOnJodiUpdateListener(this);
        // Set the adapter for the RecyclerView
        recyclerView.setAdapter(jodiAdapter);

        return view;
    }

    private void callSendSelectedDataToServer() {
        // jodiAdapter is set in onCreateView before the button can be tapped, so the else branch
        // is reached only if the adapter was never built.
        if (jodiAdapter != null) {
            jodiAdapter.sendSelectedDataToServer();
        } else {
            Toast.makeText(getActivity(), "JodiAdapter is not initialized", Toast.LENGTH_SHORT).show();
            Log.e("JodiFragment", "JodiAdapter is not initialized");
        }
    }

    @Override
    public void onJodiUpdate(int position, int coinValue) {
    }

    @Override
    public void onTotalCoinsChanged(int totalCoins) {
        // Show the new total
        total_amount.setText(String.valueOf(totalCoins));
    }

    @Override
    public void onSendDataToServer() {
    }
}
