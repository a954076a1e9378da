/*
 * Lists played numbers with their coins and an Open or Close label, using the single_bets row
 * layout, and passes delete taps by position to an OnRemoveClickListener. The caller owns the list
 * and does any removal; the adapter only reads the list.
 */
package com.calvolix.dpboss.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.NumberPlayedOddEven;
import com.calvolix.dpboss.R;

import java.util.List;

public class NumbersOddEvenAdapter extends RecyclerView.Adapter<NumbersOddEvenAdapter.ViewHolder> {

    private List<NumberPlayedOddEven> numbersPlayedList;
    private OnRemoveClickListener removeClickListener;

    public NumbersOddEvenAdapter(List<NumberPlayedOddEven> numbersPlayedList, OnRemoveClickListener removeClickListener) {
        this.numbersPlayedList = numbersPlayedList;
        this.removeClickListener = removeClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_bets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NumberPlayedOddEven numberPlayed = numbersPlayedList.get(position);

        holder.textViewNumber.setText(String.valueOf(numberPlayed.getNumber()));
        // The coins get a "Coins: " prefix, so 50 reads "Coins: 50"; the label is "Open" when
        // isOpen() is true and "Close" otherwise.
        holder.textViewCoins.setText("Coins: " + numberPlayed.getCoins());
        holder.textViewType.setText(numberPlayed.isOpen() ? "Open" : "Close");

        holder.imageViewRemove.setOnClickListener(v -> {
            // The position comes from bind time, so after a removal the remaining rows must be
            // rebound for later taps to pass current indexes.
            removeClickListener.onRemoveClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return numbersPlayedList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNumber;
        TextView textViewCoins;
        TextView textViewType;
        ImageView imageViewRemove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewNumber = itemView.findViewById(R.id.digit);
            textViewCoins = itemView.findViewById(R.id.amount);
            textViewType = itemView.findViewById(R.id.remark);
            // These are the same single_bets ids that BidAdapter binds: digit, amount, remark and
            // delete.
            imageViewRemove = itemView.findViewById(R.id.delete);
        }
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(int position);
    }
}
