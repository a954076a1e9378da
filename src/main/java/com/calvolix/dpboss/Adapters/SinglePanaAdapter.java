/*
 * Shows pana numbers grouped into sections. Each item with viewType 0 becomes a header text plus a
 * nested four-column grid driven by GridAdapter, and any other item hides both views. Every nested
 * grid shares one coinsPerPana map and the current coinValue. Because of that, a stake entered in
 * one section survives when rows are rebound and their grids rebuilt. Grid taps first update the
 * map, then pass only the pana number on to the outer listener.
 */
package com.calvolix.dpboss.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.SinglePanaItem;
import com.calvolix.dpboss.R;

import java.util.HashMap;
import java.util.List;

public class SinglePanaAdapter extends RecyclerView.Adapter<SinglePanaAdapter.ViewHolder> {

    private final List<SinglePanaItem> items;
    private final OnPanelClickListener panelClickListener;
    /**
     * Stake for each pana number, shared by every nested GridAdapter. An entry is added on click
     * and removed on clear, and it outlives rebinds because this adapter owns the map.
     */
    private final HashMap<String, Integer> coinsPerPana = new HashMap<>();
    /**
     * Stays 0 until setCoinValue is called, and is copied into each GridAdapter when a row is
     * bound.
     */
    private int coinValue;
    Context context;

    public SinglePanaAdapter(List<SinglePanaItem> items,Context context, OnPanelClickListener panelClickListener) {
        this.items = items;
        this.panelClickListener = panelClickListener;
        this.context=context;
    }

    public interface OnPanelClickListener {
        void onPanelClear(String panaNumber);
        void onPanelClick(String panaNumber);
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
        // Rebinding every row builds fresh GridAdapters that carry the new value. Without this,
        // the grids already on screen would keep the int they were created with.
        notifyDataSetChanged(); // Notify the adapter about the change
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_pana_item_container, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SinglePanaItem item = items.get(position);
        if (item.getViewType() == 0) {
            // A section whose content equals "Ank Family 10", ignoring case, is labelled "Ank
            // Family 0". Any other content is shown as it is.
            if (item.getContent().equalsIgnoreCase("Ank Family 10")){
                holder.headerTextView.setText("Ank Family 0");
            }else {
                holder.headerTextView.setText(item.getContent());
            }
            // Both views are set back to VISIBLE because a recycled holder may have been hidden by
            // the else branch for a non-header item.
            holder.gridRecyclerView.setVisibility(View.VISIBLE);
            holder.headerTextView.setVisibility(View.VISIBLE);
            // A new layout manager and GridAdapter are made on every bind, so a recycled holder
            // carries nothing from its previous section except what coinsPerPana holds.
            holder.gridRecyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
            GridAdapter gridAdapter = new GridAdapter(item.getPanaNumbers(), context,coinsPerPana,coinValue, new GridAdapter.OnPanelClickListener() {
                @Override
                public void onPanelClick(String panaNumber, int updatedCoinValue) {
                    // Keeps the pana's summed stake the grid passes in, which a rebound cell shows.
                    coinsPerPana.put(panaNumber,updatedCoinValue);
                    panelClickListener.onPanelClick(panaNumber);
                }
                @Override
                public void onPanelClear(String panaNumber) {
                    // Dropping the entry means a later rebind shows this pana with no stake.
                    coinsPerPana.remove(panaNumber);
                    panelClickListener.onPanelClear(panaNumber);
                }
            });
            holder.gridRecyclerView.setAdapter(gridAdapter);
        } else {
            // Items whose viewType is not 0 render nothing visible.
            holder.headerTextView.setVisibility(View.GONE);
            holder.gridRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;
        RecyclerView gridRecyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            headerTextView = itemView.findViewById(R.id.headerTextView);
            gridRecyclerView = itemView.findViewById(R.id.gridRecyclerView);
        }
    }
}
