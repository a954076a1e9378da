/*
 * Draws a grid of pana numbers, each showing its accumulated coin stake. A tap adds the fixed
 * coinValue to a pana, and a long press resets it to zero. Stakes live in a HashMap shared with
 * the caller by reference: the adapter reads it on bind, writes it on every tap or long press, and
 * then reports the new amount or the clear to the OnPanelClickListener. Because the map is the
 * only store of the stakes, a recycled row always shows the stake of the pana it is now bound to.
 */
package com.calvolix.dpboss.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.R;

import java.util.HashMap;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    private final List<String> panaNumbers;
    /**
     * Keyed by pana text; a missing key counts as 0 coins, and a clear writes 0 rather than
     * removing the key.
     */
    private final HashMap<String, Integer> coinsPerPana;
    /**
     * Amount added to a pana's stake on each tap; only the constructor sets it.
     */
    private  int coinValue;
    private final OnPanelClickListener panelClickListener;
    Context context;

    public GridAdapter(List<String> panaNumbers, Context context, HashMap<String, Integer> coinsPerPana, int coinValue, OnPanelClickListener panelClickListener) {
        this.panaNumbers = panaNumbers;
        this.coinsPerPana = coinsPerPana;
        this.coinValue = coinValue;
        this.panelClickListener = panelClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_pana_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        String panaNumber = panaNumbers.get(position);
        holder.panaTextView.setText(panaNumber);

        // Fetch the current coin value for the panaNumber from the shared map
        int currentCoins = coinsPerPana.getOrDefault(panaNumber, 0);
        if (currentCoins > 0) {
            holder.panaTextView.setText(panaNumber + "\n(" + currentCoins + ")");
            holder.panaTextView.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.panaTextView.setText(panaNumber);
            holder.panaTextView.setTextColor(holder.plainColors);
        }

        holder.itemView.setOnClickListener(v -> {
            // The map is read again at tap time rather than using currentCoins from bind, so
            // repeated taps keep adding; coinValue 10 on a pana at 20 stores and reports 30.
            int updatedCoinValue = coinsPerPana.getOrDefault(panaNumber, 0) + coinValue;
            coinsPerPana.put(panaNumber, updatedCoinValue);
            panelClickListener.onPanelClick(panaNumber, updatedCoinValue);
            // The row text is updated directly instead of notifying the adapter, so only this
            // holder is redrawn.
            holder.panaTextView.setText(panaNumber + "\n(" + updatedCoinValue + ")");
            holder.panaTextView.setTextColor(context.getResources().getColor(R.color.green));
        });

        holder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so it does not also fire the tap that would
            // add coins.
            coinsPerPana.put(panaNumber, 0);
            panelClickListener.onPanelClear(panaNumber);
            holder.panaTextView.setText("" + panaNumber);
            holder.panaTextView.setTextColor(holder.plainColors);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return panaNumbers.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView panaTextView;
        ColorStateList plainColors; // The colors of a pana with no stake

        GridViewHolder(@NonNull View itemView) {
            super(itemView);
            panaTextView = itemView.findViewById(R.id.title);
            // Captured once from the freshly inflated row, before any green is applied, so a
            // holder recycled from a staked pana can be returned to its plain look.
            plainColors = panaTextView.getTextColors();
        }
    }

    public interface OnPanelClickListener {
        void onPanelClick(String panaNumber, int updatedCoinValue);
        void onPanelClear(String panaNumber);
    }
}
