package com.calvolix.dpboss.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Model.BidHistoryModel.BidHistoryData;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists bid history rows. When iswin is "1", each row also shows its win value. The whole list is
 * rebound once a second while it is shown.
 */
public class AdapterBidHistory extends RecyclerView.Adapter<AdapterBidHistory.MarketViewHolder> {
    private List<BidHistoryData> data = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateRunnable;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Session session;
    private Context context;
    String iswin;

    /**
     * A null list becomes an empty one, so getItemCount returns 0. The list is kept by reference,
     * so the caller's later changes show up on the next one-second rebind.
     */
    public AdapterBidHistory(Context context, List<BidHistoryData> bids, String iswin) {
        this.context = context;
        this.iswin = iswin;
        this.data = bids != null ? bids : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    public AdapterBidHistory(List<BidHistoryData> bids) {
        this.iswin = "0"; // A plain bid list, without win rows
        this.data = bids != null ? bids : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    /**
     * The runnable runs on the main looper and re-posts itself every 1000 ms. It is posted only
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
        // Replaces the constructor's context with the parent's, and builds a fresh Session on each
        // holder creation.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.played, parent, false);
        session = new Session(context);
        return new MarketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BidHistoryData bid = data.get(position);

        holder.bazar.setText(bid.getMarketName());
        holder.bet.setText(bid.getGameNumber());
        holder.amount.setText(bid.getBetAmount());
        // The check ignores case. Any value other than "1" hides the win row, and bid_status is
        // then left as it was.
        if(iswin.equalsIgnoreCase("1")) {
            holder.bid_status.setText("Win Amount : "+bid.getWinValue());
            holder.win_amount_view.setVisibility(View.VISIBLE);
        } else  {
            holder.win_amount_view.setVisibility(View.GONE);
        }

        holder.time.setText(bid.getFormattedDate()+" "+bid.getGameTime());
        // Game type codes: "1" is Jodi, "2" is Andar, "3" is Bahar. Any other value shows "Wrong
        // Bid".
        if(bid.getGameType().equalsIgnoreCase("1")) {
            holder.gametype.setText("Jodi");
        } else if(bid.getGameType().equalsIgnoreCase("2")) {
            holder.gametype.setText("Andar");
        } else if(bid.getGameType().equalsIgnoreCase("3")) {
            holder.gametype.setText("Bahar");
        } else {
            holder.gametype.setText("Wrong Bid");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView bazar, bet,gametype, amount,bid_status, time;
        LinearLayout win_amount_view;


        public MarketViewHolder(View itemView) {
            super(itemView);
            bazar = itemView.findViewById(R.id.bazar);
            bet = itemView.findViewById(R.id.bet);
            gametype = itemView.findViewById(R.id.game);
            amount = itemView.findViewById(R.id.amount);
            time = itemView.findViewById(R.id.time);
            bid_status = itemView.findViewById(R.id.bid_status);
            win_amount_view = itemView.findViewById(R.id.win_amount_view);

        }
    }
}
