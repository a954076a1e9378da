/*
 * Lists digit and coin combinations in the single_bets row layout and passes delete taps by
 * position to an OnCombinationDeleteListener, which makes any change to the list. Only the digit
 * and amount views are filled; the row's remark view keeps whatever text the layout gives it.
 */
package com.calvolix.dpboss.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.Combination;
import com.calvolix.dpboss.R;

import java.util.List;

public class RedBrecketAdapter extends RecyclerView.Adapter<RedBrecketAdapter.ViewHolder> {

    private List<Combination> combinations;
    private OnCombinationDeleteListener deleteListener;

    public RedBrecketAdapter(List<Combination> combinations, OnCombinationDeleteListener deleteListener) {
        this.combinations = combinations;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_bets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Combination combination = combinations.get(position);
        // A combination with digit 12 and 40 coins reads "Digit: 12" and "Coins: 40".
        holder.tvCombination.setText("Digit: " + combination.getDigit());
        holder.tvCoins.setText("Coins: " + combination.getCoins());

        // The position comes from bind time, so after a deletion the remaining rows need rebinding
        // for their indexes to stay current.
        holder.ivDelete.setOnClickListener(v -> deleteListener.onDelete(position));
    }

    @Override
    public int getItemCount() {
        return combinations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCombination, tvCoins;
        ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCombination = itemView.findViewById(R.id.digit);
            tvCoins = itemView.findViewById(R.id.amount);
            ivDelete = itemView.findViewById(R.id.delete);
        }
    }

    public interface OnCombinationDeleteListener {
        void onDelete(int position);
    }
}
