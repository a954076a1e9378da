/*
 * Shows placed bids as rows of digits, points and a game-type label, and passes taps on each row's
 * delete control to a listener as an adapter position. The caller owns the list given to the
 * constructor. The adapter only reads that list on bind and count, so whoever removes an item in
 * onDeleteClick must also notify the adapter. Each holder receives the listener when it is
 * created, so the setter should run before the RecyclerView creates its first rows.
 */
package com.calvolix.dpboss.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.AllInOneModelData;
import com.calvolix.dpboss.R;

import java.util.List;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.BidViewHolder> {

    private List<AllInOneModelData> bidList;
    private OnItemClickListener listener;

    // Setter for the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BidAdapter(List<AllInOneModelData> bidList) {
        this.bidList = bidList;
    }

    @NonNull
    @Override
    public BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_bets, parent, false);
        // The listener is captured here; holders created earlier keep whatever listener, possibly
        // null, was set at that time.
        return new BidViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BidViewHolder holder, int position) {
        AllInOneModelData currentBid = bidList.get(position);
        holder.digits.setText(currentBid.getDigits());
        holder.points.setText(String.valueOf(currentBid.getPoints()));

        // Map the game type code to its display name
        if (currentBid.getGameType().equalsIgnoreCase("1")) {
            holder.gameType.setText("Single Game");
        } else if (currentBid.getGameType().equalsIgnoreCase("2")) {
            holder.gameType.setText("Jodi Game");
        } else if (currentBid.getGameType().equalsIgnoreCase("3")) {
            holder.gameType.setText("Single Panel");
        } else if (currentBid.getGameType().equalsIgnoreCase("4")) {
            holder.gameType.setText("Double Panel");
        } else if (currentBid.getGameType().equalsIgnoreCase("5")) {
            holder.gameType.setText("Triple Panel");
        } else {
            holder.gameType.setText("Invalid Game");
        }
    }

    @Override
    public int getItemCount() {
        return bidList.size();
    }

    // Interface for item click events
    public interface OnItemClickListener {
        void onDeleteClick(int position);
    }

    public static class BidViewHolder extends RecyclerView.ViewHolder {
        public TextView digits, points, gameType;

        public BidViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            digits = itemView.findViewById(R.id.digit);
            points = itemView.findViewById(R.id.amount);
            gameType = itemView.findViewById(R.id.remark);

            // Set click listener for the delete button
            itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition accounts for pending removals and moves, so the index
                        // passed on matches the current list; NO_POSITION means the row is unbound
                        // or being removed, and the tap is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onDeleteClick(position);
                        }
                    }
                }
            });
        }
    }
}
