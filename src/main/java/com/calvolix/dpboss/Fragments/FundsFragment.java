/*
 * Shows the funds menu. Five cards from fragment_funds each start one activity with a plain intent
 * that carries no extras. The fragment keeps no state beyond the card references and expects no
 * result back from any of the screens it opens.
 */
package com.calvolix.dpboss.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.Activity.CommonActivitie.AddCoinUpiActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.PaymentRequest;
import com.calvolix.dpboss.Activity.CommonActivitie.TransActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.WidthHistoryActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.Withdraw;
import com.calvolix.dpboss.R;

public class FundsFragment extends Fragment {
    /**
     * Each card is looked up once in onCreateView. After its click listener is set, nothing else
     * reads it.
     */
    CardView add_fund_upi,addfund, withdraw_fund,fund_deposit_history,fund_withdraw_history;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_funds, container, false);

        // The add_fund card opens PaymentRequest, while add_fund_upi opens AddCoinUpiActivity, so
        // these are two different screens.
        addfund=v.findViewById(R.id.add_fund);
        withdraw_fund=v.findViewById(R.id.withdraw_fund);
        fund_deposit_history=v.findViewById(R.id.fund_deposit_history);
        add_fund_upi=v.findViewById(R.id.add_fund_upi);
        fund_withdraw_history=v.findViewById(R.id.fund_withdraw_history);

        addfund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity on the fragment launches through its host activity and asks for no
                // result.
                startActivity(new Intent(getActivity(), PaymentRequest.class));
            }
        });

        withdraw_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Withdraw.class));
            }
        });

        fund_deposit_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deposit history card leads to TransActivity.
                startActivity(new Intent(getActivity(), TransActivity.class));
            }
        });

        fund_withdraw_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The withdraw history card leads to WidthHistoryActivity, using the class name as
                // it stands.
                startActivity(new Intent(getActivity(), WidthHistoryActivity.class));
            }
        });

        add_fund_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the other cards, this passes no data, so the opened screen must load
                // whatever it needs by itself.
                startActivity(new Intent(getActivity(), AddCoinUpiActivity.class));
            }
        });
        return v;
    }
}
