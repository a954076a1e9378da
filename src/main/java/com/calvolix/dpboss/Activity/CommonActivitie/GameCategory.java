/*
 * Shows the game-type menu for the market stored in the session, where each icon that has a
 * listener opens its own game screen and the title shows the session's market name. After the
 * views are bound, getMarketData asks the server for that market's record by the session's mid.
 * When the first record's is_op_cl equals "2", three icons (jodi_bulk, twodigitpanel, red_bracket)
 * are tinted red and made unclickable; otherwise they are restored. Session is the shared state
 * here: it supplies both the name that is displayed and the id that is requested.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvolix.dpboss.Activity.kalyanGames.AllInOneGame;
import com.calvolix.dpboss.Activity.kalyanGames.DoublePanaGame;
import com.calvolix.dpboss.Activity.kalyanGames.DpMotorGame;
import com.calvolix.dpboss.Activity.kalyanGames.JodiBulkGame;
import com.calvolix.dpboss.Activity.kalyanGames.OddEvenGame;
import com.calvolix.dpboss.Activity.kalyanGames.RedBracketGame;
import com.calvolix.dpboss.Activity.kalyanGames.SingleBulkDigitGame;
import com.calvolix.dpboss.Activity.kalyanGames.SingleGame;
import com.calvolix.dpboss.Activity.kalyanGames.SinglePanaGame;
import com.calvolix.dpboss.Activity.kalyanGames.SpMoterGame;
import com.calvolix.dpboss.Activity.kalyanGames.TripleBulkDigitGame;
import com.calvolix.dpboss.Activity.kalyanGames.TwoDisitPanel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field is assigned in initializeView, so none of them may be read before onCreate has run
 * it.
 */
public class GameCategory extends AppCompatActivity {

    Session session;
    TextView title;
    /**
     * Each icon is bound to the view with the same id in activity_games; only icons given a
     * listener below open a game, and three of them can be locked by the market response.
     */
    ImageView all_in_one, single, single_bulk, jodi, jodi_crossing, jodi_bulk, singlepatti, singlepatti_bulk, doublepatti, doublepatti_bulk, tripepatti, panelgroup, spdptp,
            choicepana, sp_motor,
            dp_motor, odd_even, twodigitpanel, groupjodi, halfsangam_a, fullsangam, digit_based_jodi, red_bracket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeView, because every findViewById there searches
        // this content view.
        setContentView(R.layout.activity_games);

         initializeView();
    }

    private void initializeView() {
        // The session is created first because both the title text and the market request read
        // from it.
        session = new Session(this);
        all_in_one = findViewById(R.id.all_in_one);
        single = findViewById(R.id.single);
        single_bulk = findViewById(R.id.single_bulk);
        jodi = findViewById(R.id.jodi);
        jodi_crossing = findViewById(R.id.jodi_crossing);
        jodi_bulk = findViewById(R.id.jodi_bulk);
        singlepatti = findViewById(R.id.singlepatti);
        singlepatti_bulk = findViewById(R.id.singlepatti_bulk);
        doublepatti = findViewById(R.id.doublepatti);
        doublepatti_bulk = findViewById(R.id.doublepatti_bulk);
        tripepatti = findViewById(R.id.tripepatti);
        panelgroup = findViewById(R.id.panelgroup);
        spdptp = findViewById(R.id.spdptp);
        choicepana = findViewById(R.id.choicepana);
        sp_motor = findViewById(R.id.sp_motor);
        dp_motor = findViewById(R.id.dp_motor);
        odd_even = findViewById(R.id.odd_even);
        twodigitpanel = findViewById(R.id.twodigitpanel);
        groupjodi = findViewById(R.id.groupjodi);
        digit_based_jodi = findViewById(R.id.digit_based_jodi);
        halfsangam_a = findViewById(R.id.halfsangam_a);
        fullsangam = findViewById(R.id.fullsangam);
        red_bracket = findViewById(R.id.red_bracket);
        title = findViewById(R.id.title);
        // Concatenating with an empty string passes setText a String even when the stored name is
        // null, in which case the text "null" is shown.
        title.setText("" + session.getMarketName());
        // A repeat limit of -1 scrolls a too-long name forever, and the view must be selected for
        // the marquee to run at all.
        title.setMarqueeRepeatLimit(-1);
        title.setSelected(true);

        // The request is only queued here, and its callback is posted to the main thread after
        // onCreate returns, so the lock applied there always lands after setOnClickListener below
        // has already marked the icons clickable.
        getMarketData();

        // The back control just closes this screen, returning to whatever screen opened it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each listener starts its game screen with an intent that carries no extras, so no market
        // detail travels through the intent.
        all_in_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, AllInOneGame.class));
            }
        });
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, SingleGame.class));
            }
        });
        single_bulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, SingleBulkDigitGame.class));
            }
        });
        // jodi_bulk is one of the three icons the market response can lock, and when locked its
        // clickable flag blocks this listener.
        jodi_bulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, JodiBulkGame.class));
            }
        });
        singlepatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, SinglePanaGame.class));
            }
        });
        doublepatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, DoublePanaGame.class));
            }
        });
        tripepatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, TripleBulkDigitGame.class));
            }
        });
        sp_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, SpMoterGame.class));
            }
        });
        dp_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, DpMotorGame.class));
            }
        });
        odd_even.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, OddEvenGame.class));
            }
        });
        twodigitpanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, TwoDisitPanel.class));
            }
        });
        red_bracket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategory.this, RedBracketGame.class));
            }
        });
    }


    private void getMarketData() {
        // The request carries the action name, the key and the market id held in the session.
        MarketRequest marketRequest = new MarketRequest("get_single_market_data", "YOUR_API_KEY", session.getMid());

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // enqueue runs the call off the main thread and hands the result back to one of the two
        // methods below.
        apiInterface.getMarkets(marketRequest).enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                // Both checks are needed: an HTTP success can still arrive with no parsed body.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Only the first entry of the returned list is consulted for the lock
                        // decision.
                        List<Marketdata> result = response.body().getData();

                        // For example, is_op_cl "2" disables the icon and tints it red, while "1"
                        // or any other value makes it clickable and clears the tint, so a market
                        // that reopens is unlocked again.
                        if (result.get(0).getIs_op_cl().equalsIgnoreCase("2")) {
                            jodi_bulk.setClickable(false);
                            int color = ContextCompat.getColor(GameCategory.this, R.color.md_red_700);
                            jodi_bulk.setColorFilter(color);
                        } else {
                            jodi_bulk.setClickable(true);
                            jodi_bulk.clearColorFilter();
                        }
                        // The same is_op_cl test is repeated for the two-digit panel icon.
                        if (result.get(0).getIs_op_cl().equalsIgnoreCase("2")) {
                            twodigitpanel.setClickable(false);
                            int color = ContextCompat.getColor(GameCategory.this, R.color.md_red_700);
                            twodigitpanel.setColorFilter(color);
                        } else {
                            twodigitpanel.setClickable(true);
                            twodigitpanel.clearColorFilter();
                        }
                        // The same test applies to the red bracket icon, the last of the three
                        // lockable icons.
                        if (result.get(0).getIs_op_cl().equalsIgnoreCase("2")) {
                            red_bracket.setClickable(false);
                            int color = ContextCompat.getColor(GameCategory.this, R.color.md_red_700);
                            red_bracket.setColorFilter(color);
                        } else {
                            red_bracket.setClickable(true);
                            red_bracket.clearColorFilter();
                        }
                    } else {
                        // A non-success status shows the server's own message and leaves every
                        // icon as it was.
                        Toast.makeText(GameCategory.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle unsuccessful response
                    Toast.makeText(GameCategory.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            // Network or parsing failures end here, and the icons keep their current state.
            @Override
            public void onFailure(Call<MarketModel> call, Throwable t) {
                // Handle the failure
                Toast.makeText(GameCategory.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
