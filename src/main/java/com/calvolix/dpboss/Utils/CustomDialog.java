/*
 * Shows a popup for entering the coin amount on one numbered bet row, then writes the accepted
 * amount back into the JodiAdapter behind the given RecyclerView, or removes that row's coins. The
 * constructor only stores the bet label, the row position, the list and the current coins; views
 * and the session are bound in onCreate, so the buttons work once the dialog is shown. Every
 * failed check shows a toast and keeps the dialog open.
 */
package com.calvolix.dpboss.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Adapters.JodiAdapter;
import com.calvolix.dpboss.R;

public class CustomDialog extends Dialog {
    private String title;
    private View.OnClickListener buttonClickListener;
    Context context;
    Session sessionManager;
    int position;
    RecyclerView recyclerView;
    int coins;
    TextView removeItem;
    public CustomDialog(Context context, String title, int position, RecyclerView recyclerView, int coins , View.OnClickListener buttonClickListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.buttonClickListener = buttonClickListener;
        this.position = position;
        this.recyclerView = recyclerView;
        this.coins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bet_item_placed);
        sessionManager = new Session(context);

        ImageView dismiss = findViewById(R.id.imageButton);

        TextView betnum = findViewById(R.id.betnum);
        betnum.setText(title);

        EditText entertheamount = findViewById(R.id.entertheamount);
        // A zero amount shows the currency hint instead of the text 0; any other amount is
        // prefilled, e.g. 50 appears as "50".
        if(coins == 0){
            entertheamount.setHint(context.getResources().getString(R.string.currency));
        }else{
            entertheamount.setText(String.valueOf(coins));
        }

        TextView saveData = findViewById(R.id.button4);
        removeItem = findViewById(R.id.removeItemButton);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the list's adapter is a JodiAdapter; any other adapter throws
                // ClassCastException here and in the save path.
                JodiAdapter jodiAdapter = (JodiAdapter) recyclerView.getAdapter();
                jodiAdapter.removeCoin(position);
                dismiss();
            }
        });

        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coinString = entertheamount.getText().toString().trim();
                String minBetString = sessionManager.getKeyMinBet();
                if (coinString.isEmpty()) {
                    Toast.makeText(context, "Please enter Amount First", Toast.LENGTH_SHORT).show();
                    return;
                }
                Integer coin;
                try {
                    // Text that is not an integer, or exceeds the int range such as 3000000000,
                    // throws NumberFormatException and is rejected with a toast.
                    coin = Integer.parseInt(coinString);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Invalid amount entered.", Toast.LENGTH_SHORT).show();
                    Log.e("CustomDialog", "NumberFormatException for coinString: " + coinString, e);
                    return;
                }

                // The minimum is read from the session as text each time Save is pressed, so a
                // missing or non-numeric value blocks saving rather than falling back to a
                // default.
                if (minBetString == null || minBetString.trim().isEmpty()) {
                    Toast.makeText(context, "Minimum bet configuration is missing.", Toast.LENGTH_SHORT).show();
                    Log.e("CustomDialog", "minBetString from sessionManager is null or empty.");
                    return;
                }
                Integer minCoins;
                try {
                    minCoins = Integer.parseInt(minBetString.trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Invalid minimum bet configuration.", Toast.LENGTH_SHORT).show();
                    Log.e("CustomDialog", "NumberFormatException for minBetString: " + minBetString, e);
                    return;
                }

                // Equality passes: with a minimum of 10, entering 10 or 25 saves, while 5 shows
                // the minimum toast.
                if (coin < minCoins) {
                    Toast.makeText(context, "Please enter Minimum " + minCoins + " Coins for play this number", Toast.LENGTH_SHORT).show();
                } else {
                    JodiAdapter jodiAdapter = (JodiAdapter) recyclerView.getAdapter();
                    // Stores the amount and the bet label at the same row position before closing.
                    jodiAdapter.updateCoinValueAndNumber(position, coin, title);
                    dismiss();
                }
            }
        });
    }

}
