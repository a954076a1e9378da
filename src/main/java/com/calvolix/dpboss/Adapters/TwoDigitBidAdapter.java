/*
 * Lists two-digit combinations from TwoDisitPanel as single_bets rows. Each row shows the
 * combination, its coin value, a fixed "Open" remark and a delete icon. The icon reports the row's
 * index to the listener, which is expected to remove that entry from the shared list and notify
 * the adapter.
 */
package com.calvolix.dpboss.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.kalyanGames.TwoDisitPanel;
import com.calvolix.dpboss.R;

import java.util.ArrayList;

public class TwoDigitBidAdapter extends RecyclerView.Adapter<TwoDigitBidAdapter.MyViewHolder> {
    /**
     * Held by reference, so removals the listener makes to this list change what getItemCount and
     * onBindViewHolder see after a notify.
     */
    private ArrayList<TwoDisitPanel.Combination> combinationList;
    private OnRemoveClickListener listener;
    public interface OnRemoveClickListener {
        void onRemoveClick(int position);
    }
    public TwoDigitBidAdapter(ArrayList<TwoDisitPanel.Combination> combinationList, OnRemoveClickListener listener) {
        this.combinationList = combinationList;
        this.listener = listener;
    }
    @NonNull
    @Override
    public TwoDigitBidAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_bets, parent, false);
        return new TwoDigitBidAdapter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull TwoDigitBidAdapter.MyViewHolder holder, int position) {
        TwoDisitPanel.Combination combination = combinationList.get(position);
        holder.combinationText.setText(combination.getCombination());
        // String.valueOf is needed because setText with a bare int would look the number up as a
        // string resource id.
        holder.coinText.setText(String.valueOf(combination.getCoinValue()));
        // Every row is labelled "Open", whatever the combination.
        holder.remark.setText("Open");
        // The listener receives the index this row had at the moment it was bound.
        holder.removeButton.setOnClickListener(v -> {
            // With a null listener the delete icon does nothing.
            if (listener != null) {
                listener.onRemoveClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return combinationList.size();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView combinationText;
        TextView coinText;
        TextView remark;
        ImageView removeButton;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            combinationText = itemView.findViewById(R.id.digit);
            coinText = itemView.findViewById(R.id.amount);
            removeButton = itemView.findViewById(R.id.delete);
            remark = itemView.findViewById(R.id.remark);
        }
    }
}
