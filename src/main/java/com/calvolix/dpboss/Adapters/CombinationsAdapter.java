/*
 * Holds combination rows, each a combination string with its coin count, and keeps a running coin
 * total that it pushes to a TotalCoinsCallback. addCombinationItems and removeCombinationItem
 * change the list, then recompute the total by summing every item and refresh all rows. The remove
 * button on a row only reports its position to the OnRemoveItemClickListener; an item is removed
 * only if that listener calls removeCombinationItem. The holder then recomputes the total again.
 * The two constructors set different state: the activity one creates the empty list and stores the
 * context used for the fallback toast, and the callback one stores only the callback.
 */
package com.calvolix.dpboss.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Fragments.TotalCoinsCallback;
import com.calvolix.dpboss.Model.CombinationItem;
import com.calvolix.dpboss.R;

import java.util.ArrayList;
import java.util.List;

public class CombinationsAdapter extends RecyclerView.Adapter<CombinationsAdapter.ViewHolder> {

    private List<CombinationItem> combinationItems;
    private OnRemoveItemClickListener removeItemClickListener;
    /**
     * Cached sum of every item's coins; it is current only right after updateTotalCoins, which
     * getTotalCoins runs first.
     */
    int totalCoins=0;
    Context context;
    private TotalCoinsCallback totalCoinsCallback;

    public CombinationsAdapter(FragmentActivity activity) {
        combinationItems = new ArrayList<>();
        context=activity;
    }

    public CombinationsAdapter(TotalCoinsCallback totalCoinsCallback) {
        this.totalCoinsCallback=totalCoinsCallback;
    }

    public List<CombinationItem> getCombinationItems() {
        return combinationItems;
    }

    /**
     * Keeps the caller's list itself, so later addCombinationItems calls add into that list;
     * unlike add and remove, this does not recompute the total or call the callback.
     */
    public void setCombinationItems(List<CombinationItem> combinationItems) {
        this.combinationItems = combinationItems;
        notifyDataSetChanged(); // Notify the adapter that the data has changed
    }


    public void setOnRemoveItemClickListener(OnRemoveItemClickListener listener) {
        this.removeItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.combinations_test_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Get the combination item at the current position and bind its data to the ViewHolder
        CombinationItem item = combinationItems.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return combinationItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView combinationTextView;
        private TextView totalCoinsTextView;
        private View removeItemButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            combinationTextView = itemView.findViewById(R.id.combinationTextView);
            totalCoinsTextView = itemView.findViewById(R.id.totalCoinsTextView);
            removeItemButton = itemView.findViewById(R.id.removeItemButton);

            removeItemButton.setOnClickListener(v -> {
                if (removeItemClickListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        removeItemClickListener.onRemoveItemClick(position);
                        // getTotalCoins already runs updateTotalCoins, so one tap sums, calls back
                        // and refreshes twice, on top of any recompute done by the listener's
                        // removal.
                        getTotalCoins();
                        updateTotalCoins();      // Call the method to update totalCoins
                    }
                }
            });
        }

        public void bind(CombinationItem item) {
            combinationTextView.setText(item.getCombination());
            totalCoinsTextView.setText(String.valueOf(item.getTotalCoins()));
        }
    }

    public void addCombinationItems(List<CombinationItem> newItems) {
        combinationItems.addAll(newItems);
        updateTotalCoins();
        notifyDataSetChanged(); // Notify the adapter of changes
    }

    public void removeCombinationItem(int position) {
        // Out-of-range positions, including NO_POSITION (-1), are ignored, leaving both the list
        // and the total as they were.
        if (position >= 0 && position < combinationItems.size()) {
            combinationItems.remove(position);
            updateTotalCoins();
            notifyItemRemoved(position);
        }
    }

    public interface OnRemoveItemClickListener {
        void onRemoveItemClick(int position);
    }

    /**
     * Builds a new list on each call, in display order; rows "123" with 10 and "456" with 20 give
     * [("123",10), ("456",20)].
     */
    public List<Pair<String, Integer>> getCombinationAndCoinData() {
        List<Pair<String, Integer>> data = new ArrayList<>();
        for (CombinationItem item : combinationItems) {
            data.add(new Pair<>(item.getCombination(), item.getTotalCoins()));
        }
        return data;
    }


    public int getTotalCoins() {
        updateTotalCoins(); // Ensure totalCoins is up-to-date before returning
        return totalCoins;
    }

    private void updateTotalCoins() {
        // Reset first so repeated calls don't add up; items with 10, 20 and 5 coins give 35 on
        // every call.
        totalCoins = 0;
        for (CombinationItem item : combinationItems) {
            totalCoins += item.getTotalCoins(); // Accumulate totalCoins for each item
        }
        // Notify UI or perform necessary updates
        if (totalCoinsCallback != null) {
            totalCoinsCallback.onTotalCoinsUpdated(totalCoins); // Pass the total coins to the callback
        } else {
            Toast.makeText(context, "totalCoinsCallback = null", Toast.LENGTH_SHORT).show();
        }
        // Every total update rebinds all rows, so a caller that also notifies triggers a second
        // refresh.
        notifyDataSetChanged(); // Notify UI that data has changed
    }

}
