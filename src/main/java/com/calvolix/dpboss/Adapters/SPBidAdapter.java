/*
 * Shows SPBid entries as rows of the single_bets layout, each with its combination, a "Coins: "
 * label, a "Mode: " label and a delete icon. A tap on the icon hands the bound bid back to the
 * listener. The adapter never changes the list itself, so the caller must remove the entry and
 * then notify the adapter.
 */
package com.calvolix.dpboss.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.SPBid;
import com.calvolix.dpboss.R;

import java.util.List;

public class SPBidAdapter extends RecyclerView.Adapter<SPBidAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so edits the caller makes to the list appear here once the
     * adapter is notified.
     */
    private List<SPBid> bidList;
    private OnBidClickListener listener;

    public interface OnBidClickListener {
        /**
         * Receives the SPBid object rather than a position, so the caller can remove it by
         * identity even if rows have shifted.
         */
        void onBidRemove(SPBid bid);
    }

    public SPBidAdapter(List<SPBid> bidList, OnBidClickListener listener) {
        this.bidList = bidList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_bets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SPBid bid = bidList.get(position);
        holder.combinationTextView.setText(bid.getCombination());
        holder.coinTextView.setText("Coins: " + bid.getCoinValue());
        holder.openCloseTextView.setText("Mode: " + bid.getOpenclose());

        // There is no null check here, so the constructor must be given a non-null listener or a
        // tap throws.
        holder.deleteButton.setOnClickListener(v -> listener.onBidRemove(bid));
    }

    @Override
    public int getItemCount() {
        return bidList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView combinationTextView, coinTextView, openCloseTextView;
        ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            combinationTextView = itemView.findViewById(R.id.digit);
            coinTextView = itemView.findViewById(R.id.amount);
            openCloseTextView = itemView.findViewById(R.id.remark);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }
}
