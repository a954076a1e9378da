package com.calvolix.dpboss.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.DehliGames.GameScreen;
import com.calvolix.dpboss.Model.DehliMarketModel.DehliMarketData;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists Dehli markets with their open, close and result times in 12-hour form, plus a countdown to
 * closing. The whole list is rebound every second while it is shown, so the countdown ticks.
 */
public class AdapterDehliMarketNames extends RecyclerView.Adapter<AdapterDehliMarketNames.MarketViewHolder> {
    private List<DehliMarketData> data = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateRunnable;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Session session;
    Context context;

    public AdapterDehliMarketNames(Context context, List<DehliMarketData> marketData) {
        this.context = context;
        // A null list becomes an empty one. The list is otherwise kept by reference, not copied.
        this.data = marketData != null ? marketData : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    public AdapterDehliMarketNames(List<DehliMarketData> marketData) {
        this.data = marketData != null ? marketData : new ArrayList<>();
        startTimer(); // Make the timer; it runs while the list is shown
    }

    /**
     * Makes the self-repeating runnable that calls notifyDataSetChanged every 1000 ms, which
     * re-runs bind for every row. It is posted on the main looper only while the adapter is on a
     * RecyclerView that is on a window.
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
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dehli_result_layout, parent, false);
        // The click listener reads this field when the card is tapped, so it uses the Session from
        // the most recent holder creation.
        session = new Session(context);
        return new MarketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DehliMarketData marketData = data.get(position);
        if (marketData != null) {
            holder.mname.setText(marketData.getMname());


            // All three times are parsed before any is shown, so a single parse failure leaves all
            // three views unchanged. Example: "14:30" is shown as "02:30 PM".
            try {
                SimpleDateFormat format24Hour = new SimpleDateFormat("HH:mm", Locale.getDefault());

                // Parse the 24-hour time strings
                Date opentime = format24Hour.parse(marketData.getMstarttime());
                Date closetime = format24Hour.parse(marketData.getMclosetime());
                Date resulttime = format24Hour.parse(marketData.getResultTime());

                // Format them into 12-hour format with AM/PM
                SimpleDateFormat format12Hour = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                holder.open_time.setText(format12Hour.format(opentime));
                holder.close_time.setText(format12Hour.format(closetime));
                holder.result_time.setText(format12Hour.format(resulttime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Shows result, two spaces, then yesresult in parentheses.
            holder.result.setText(marketData.getResult()+"  ("+marketData.getYesresult()+")");
            // updateCountdown runs before the status branch below. In that branch,
            // setOnClickListener makes the card clickable again, so when play status is "1" the card
            // stays clickable even after updateCountdown marks the time as up.
            updateCountdown(holder,marketData);
            // Open is decided by play status "1". Otherwise, mstatus "2" means a holiday and any
            // other value means closed. The two checks read different fields.
            if(marketData.getPlayStatus().equalsIgnoreCase("1")) {
                holder.status.setText("Betting is Running");
                holder.playnow.setText("Play Now");
                holder.status.setTextColor(context.getResources().getColor(R.color.md_green_900));
                holder.card.setOnClickListener(v -> {
                    session.setMid(marketData.getMarketid());
                    session.setmarketname(marketData.getMname());
                    Intent intent = new Intent(context, GameScreen.class);
                    context.startActivity(intent);
                });
            } else if(marketData.getMstatus().equalsIgnoreCase("2")) {
                holder.card.setOnClickListener(null); // A recycled card must not open the previous market
                holder.status.setText("Today Is Holiday");
                holder.playnow.setText("Holiday");
                holder.status.setTextColor(context.getResources().getColor(R.color.md_yellow_A700));
            } else {
                holder.card.setOnClickListener(null);
                holder.status.setText("Betting is Closed");
                holder.playnow.setText("Closed");
                holder.status.setTextColor(context.getResources().getColor(R.color.md_red_600));

            }


            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Formats the time left until close as HH:MM:SS. Example: 5,025,000 ms is 1 h (3,600,000), 23
     * min (1,380,000) and 45 s, so it shows 01:23:45.
     */
    private void updateCountdown(MarketViewHolder holder, DehliMarketData marketData) {
        Calendar currentTime = Calendar.getInstance();
        long timeDifferenceInMillis = getRemainingTimeInMillis(marketData.getMclosetime(), currentTime);

        if (timeDifferenceInMillis > 0) {
            String timeRemaining = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    (timeDifferenceInMillis / 3600000),
                    (timeDifferenceInMillis % 3600000) / 60000,
                    (timeDifferenceInMillis % 60000) / 1000);
            holder.timetxt.setText("Time : " + timeRemaining);
            holder.timetxt.setTextColor(context.getResources().getColor(R.color.md_green_900));
        } else {
            holder.timetxt.setText("Time's up!");
            holder.card.setClickable(false);
            holder.timetxt.setTextColor(context.getResources().getColor(R.color.md_red_600));
        }

    }

    /**
     * Puts the HH:mm close time on today's date in the default time zone and returns close minus
     * now. After the close time it stays negative until the date changes. Seconds are zeroed, but
     * milliseconds carry over from the current time.
     */
    private long getRemainingTimeInMillis(String closeTimeString, Calendar currentTime) {
        try {
            Date closeTimeDate = timeFormat.parse(closeTimeString);
            Calendar closeTimeCalendar = Calendar.getInstance();
            if (closeTimeDate != null) {
                closeTimeCalendar.set(Calendar.HOUR_OF_DAY, closeTimeDate.getHours());
                closeTimeCalendar.set(Calendar.MINUTE, closeTimeDate.getMinutes());
                closeTimeCalendar.set(Calendar.SECOND, 0);
            }

            long closeTimeInMillis = closeTimeCalendar.getTimeInMillis();
            long currentTimeInMillis = currentTime.getTimeInMillis();

            return closeTimeInMillis - currentTimeInMillis;
        } catch (ParseException e) {
            e.printStackTrace();
            // Returning 0 makes the caller show "Time's up!".
            return 0;
        }
    }
    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView mname,open_time,close_time,result_time,result,status,playnow,timetxt;
        CardView card;


        public MarketViewHolder(View itemView) {
            super(itemView);
            mname = itemView.findViewById(R.id.name);
            card = itemView.findViewById(R.id.cardm);
            open_time = itemView.findViewById(R.id.open_time);
            close_time = itemView.findViewById(R.id.close_time);
            result_time = itemView.findViewById(R.id.result_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
            playnow = itemView.findViewById(R.id.playnow);
            timetxt = itemView.findViewById(R.id.time);
        }
    }
}
