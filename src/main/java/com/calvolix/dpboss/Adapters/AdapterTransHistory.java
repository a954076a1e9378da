package com.calvolix.dpboss.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.TransModel.TransData;
import com.calvolix.dpboss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists transactions. When isWithdraw is "1", every row shows Pending; otherwise every row shows
 * Success. The whole list is rebound once a second while it is shown.
 */
public class AdapterTransHistory extends RecyclerView.Adapter<AdapterTransHistory.MarketViewHolder> {
    private List<TransData> data = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateRunnable;
    private Context context;
    String isWithdraw;

    public AdapterTransHistory(Context context, List<TransData> transData, String isWithdraw) {
        this.context = context;
        this.isWithdraw = isWithdraw;
        // A null list becomes an empty one. The list is otherwise kept by reference, not copied.
        this.data = transData != null ? transData : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    public AdapterTransHistory(List<TransData> transData) {
        this.isWithdraw = "0"; // All transactions, shown as Success
        this.data = transData != null ? transData : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    /**
     * Self-repeating main-looper post that calls notifyDataSetChanged every 1000 ms, posted only
     * while the adapter is on a RecyclerView that is on a window.
     */
    private void startTimer() {
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged(); // Update all items
                handler.postDelayed(this, 1000); // Update every second
            }
        };
    }

    /**
     * The timer runs while the list showing this adapter is on a window: it stops when the screen
     * is destroyed and starts again when the list is shown again.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            handler.post(updateRunnable); // Start the timer again
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            handler.removeCallbacks(updateRunnable); // Stop the timer when not shown
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        if (recyclerView.isAttachedToWindow()) {
            handler.post(updateRunnable); // Start the timer for updating
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        handler.removeCallbacks(updateRunnable); // Stop the timer when not needed
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Colors and drawables in onBindViewHolder come from this parent context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction, parent, false);
        return new MarketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TransData transaction = data.get(position);
        holder.amount.setText(transaction.getTransactionValue());

        holder.time.setText(transaction.getFormattedDate()+" "+transaction.getTrTime());
        // Concatenating with "" always passes a String. A null remark therefore shows as the text
        // "null", and a numeric remark is not treated as a resource id.
        holder.remark.setText(""+transaction.getTransactionRemark());
        // The flag applies to the whole list, so every row shows the same status.
        if (isWithdraw.equalsIgnoreCase("1")) {
            holder.suctxt.setText("Pending");
            holder.suctxt.setTextColor(context.getResources().getColor(R.color.md_yellow_800));
            holder.sucimg.setImageDrawable(context.getDrawable(R.drawable.pending_ic));
        } else {
            holder.suctxt.setText("Success");
            holder.suctxt.setTextColor(context.getResources().getColor(R.color.md_green_500));
            holder.sucimg.setImageDrawable(context.getDrawable(R.drawable.check_mark));
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView amount, time, remark,suctxt;
        ImageView sucimg;


        public MarketViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            time = itemView.findViewById(R.id.date);
            remark = itemView.findViewById(R.id.remark);
            sucimg=itemView.findViewById(R.id.sucimg);
            suctxt=itemView.findViewById(R.id.suctxt);
        }
    }

}
