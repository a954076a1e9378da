/*
 * Binds one card per market, driven by its status code. Status "1" is running, "2" is a holiday
 * and anything else is closed, and the code picks the status text, colour and button label from
 * it. A running market gets a clickable card. The click stores the market id, open/close flag and
 * name in Session and then starts GameCategory. It also gets a countdown to today's close time
 * that re-posts itself on the row's time view every second. Each holder keeps at most one live
 * countdown in holder.countdown, and both rebinding and recycling cancel it before anything else.
 * When the time runs out, the row switches to a closed look.
 */
package com.calvolix.dpboss.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.CommonActivitie.GameCategory;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterMarketNames extends RecyclerView.Adapter<AdapterMarketNames.MarketViewHolder> {
    /**
     * The caller's list is copied into this adapter's own list, so adding to or removing from the
     * caller's list later does not change what this adapter shows.
     */
    private final List<Marketdata> data = new ArrayList<>();
    private final Context context;
    /**
     * Shared by every instance and used both to parse close times here and in
     * getRemainingTimeInMillis. An input such as "14:30" parses to hour 14, minute 30.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public AdapterMarketNames(Context context, List<Marketdata> marketData) {
        this.context = context;
        if (marketData != null) {
            this.data.addAll(marketData);
        }
    }

    @NonNull
    @Override
    public MarketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_layout, parent, false);
        return new MarketViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketViewHolder holder, int position) {
        Marketdata marketData = data.get(position);
        // End the countdown of the market this row showed before
        holder.timetxt.removeCallbacks(holder.countdown);
        holder.countdown = null;

        if (marketData != null) {
            holder.mname.setText(marketData.getMname());
            holder.open_time.setText(marketData.getMstarttime());

            try {
                // Format closing time to 12-hour AM/PM format
                Date date = timeFormat.parse(marketData.getMclosetime());
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                if (date != null) {
                    holder.close_time.setText(outputFormat.format(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.result.setText(marketData.getResult());
            // The same three-way test picks the status text here, the colour below and the button
            // label, so the three always agree.
            holder.status.setText(marketData.getMstatus().equals("1") ? "Betting is Running" :
                    marketData.getMstatus().equals("2") ? "Today Is Holiday" : "Betting is Closed");
            holder.status.setTextColor(context.getResources().getColor(
                    marketData.getMstatus().equals("1") ? R.color.md_green_900 :
                            marketData.getMstatus().equals("2") ? R.color.md_yellow_900 : R.color.md_red_600));
            holder.playnow.setText(marketData.getMstatus().equals("1") ? "Play Now" :
                    marketData.getMstatus().equals("2") ? "Holiday" : "Closed");
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            // updateCountdown runs after the listener is set, so its setClickable(false) on expiry
            // is not undone by setOnClickListener.
            holder.card.setClickable(marketData.getMstatus().equals("1"));

            // Handle card click to navigate to the next activity
            if (marketData.getMstatus().equals("1")) {
                // Session is created at click time, and all three values are written before the
                // activity starts.
                holder.card.setOnClickListener(v -> {
                    Session session = new Session(context);
                    session.setMid(marketData.getMarketid());
                    session.setOpcl(marketData.getIs_op_cl());
                    session.setmarketname(marketData.getMname());
                    Intent intent = new Intent(context, GameCategory.class);
                    context.startActivity(intent);
                });
            } else {
                holder.card.setOnClickListener(null);
            }

            // Start the countdown for the closing time
            if (marketData.getMstatus().equals("1")) {
                // Only running markets count down; the other statuses show a fixed message
                // instead.
                updateCountdown(holder, marketData);
            } else {
                holder.timetxt.setText("Play When Available");
                holder.timetxt.setTextColor(context.getResources().getColor(R.color.md_yellow_900));
            }
        }
    }

    /**
     * Reschedules itself on timetxt every 1000 ms while time remains and the row still shows this
     * market. On the first call with no time left, it switches the row to its closed state and the
     * card stops taking clicks.
     */
    private void updateCountdown(MarketViewHolder holder, Marketdata marketData) {
        Calendar currentTime = Calendar.getInstance();
        long timeDifferenceInMillis = getRemainingTimeInMillis(marketData.getMclosetime(), currentTime);

        if (timeDifferenceInMillis > 0) {
            // Example: 5,025,000 ms gives 5,025,000 / 3,600,000 = 1 hour, then 1,425,000 / 60,000
            // = 23 minutes, then 45,000 / 1,000 = 45 seconds, so "01:23:45".
            String timeRemaining = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    (timeDifferenceInMillis / 3600000),
                    (timeDifferenceInMillis % 3600000) / 60000,
                    (timeDifferenceInMillis % 60000) / 1000);
            holder.timetxt.setText("Time : " + timeRemaining);
            holder.timetxt.setTextColor(context.getResources().getColor(R.color.md_green_900));

            // Update every second, until the row is bound again or recycled
            holder.countdown = new Runnable() {
                @Override
                public void run() {
                    // Only the runnable still stored on the holder keeps the chain going. A
                    // runnable that has been replaced or cleared does nothing when it fires.
                    if (holder.countdown == this) {
                        updateCountdown(holder, marketData);
                    }
                }
            };
            // It is posted on the row's own view, so removeCallbacks on that same view during bind
            // or recycle can cancel it.
            holder.timetxt.postDelayed(holder.countdown, 1000);
        } else {
            // This branch does not re-post, so the countdown chain ends here. A zero from a failed
            // parse also lands in this branch.
            holder.timetxt.setText("Time's up!");
            holder.timetxt.setTextColor(context.getResources().getColor(R.color.md_red_600));
            holder.playnow.setText("Thanks For Play");
            holder.status.setText("Market Closed");
            holder.status.setTextColor(context.getResources().getColor(R.color.md_red_600));
            holder.playnow.setTextColor(context.getResources().getColor(R.color.md_red_600));
            holder.card.setClickable(false);
        }
    }

    /**
     * Builds today's date at the parsed hour and minute with seconds set to 0, then subtracts now.
     * The close time is always taken as today, so at 11:00 a close time of "10:00" gives a
     * negative value. It returns 0 when parsing fails or gives null.
     */
    private long getRemainingTimeInMillis(String closeTimeString, Calendar currentTime) {
        try {
            Date closeTimeDate = timeFormat.parse(closeTimeString);
            if (closeTimeDate != null) {
                Calendar closeTimeCalendar = Calendar.getInstance();
                closeTimeCalendar.set(Calendar.HOUR_OF_DAY, closeTimeDate.getHours());
                closeTimeCalendar.set(Calendar.MINUTE, closeTimeDate.getMinutes());
                closeTimeCalendar.set(Calendar.SECOND, 0);

                long closeTimeInMillis = closeTimeCalendar.getTimeInMillis();
                long currentTimeInMillis = currentTime.getTimeInMillis();
                return closeTimeInMillis - currentTimeInMillis;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onViewRecycled(@NonNull MarketViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder sits in the pool without a market, so its pending tick is removed and
        // the field cleared to stop further updates.
        holder.timetxt.removeCallbacks(holder.countdown);
        holder.countdown = null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView mname, open_time, close_time, result, status, playnow, timetxt;
        CardView card;
        Runnable countdown; // The row's running countdown, if any

        public MarketViewHolder(View itemView) {
            super(itemView);
            mname = itemView.findViewById(R.id.name);
            card = itemView.findViewById(R.id.cardm);
            open_time = itemView.findViewById(R.id.open_time);
            close_time = itemView.findViewById(R.id.close_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
            playnow = itemView.findViewById(R.id.playnow);
            timetxt = itemView.findViewById(R.id.time);
        }
    }
}
