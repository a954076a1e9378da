/*
 * Menu of bid and win histories. Four cards each open their own history activity: one pair for
 * regular bids and wins, one pair for Delhi bids and wins. Nothing is loaded here; each tap just
 * starts an activity.
 */
package com.calvolix.dpboss.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.Activity.GameHistory.BidHistory;
import com.calvolix.dpboss.Activity.GameHistory.DehliBidHistory;
import com.calvolix.dpboss.Activity.GameHistory.DehliWinHistory;
import com.calvolix.dpboss.Activity.GameHistory.WinHistory;
import com.calvolix.dpboss.R;

public class MyBidFragment extends Fragment {
    /**
     * Each card maps to one screen: bid_history to BidHistory, bid_dehli_history to
     * DehliBidHistory, winning_history to WinHistory, and dehli_winning_history to
     * DehliWinHistory.
     */
    CardView bid_history, bid_dehli_history, winning_history,dehli_winning_history;

    public MyBidFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_bid, container, false);
        bid_history = v.findViewById(R.id.bid_history);
        bid_dehli_history = v.findViewById(R.id.bid_dehli_history);
        winning_history = v.findViewById(R.id.winning_history);
        dehli_winning_history = v.findViewById(R.id.dehli_winning_history);
        // The intents carry no extras, so each history screen starts with nothing passed from this
        // fragment.
        bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BidHistory.class));
            }
        });
        bid_dehli_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DehliBidHistory.class));
            }
        });
        winning_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WinHistory.class));
            }
        });
        dehli_winning_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DehliWinHistory.class));
            }
        });
        return v;
    }

}
