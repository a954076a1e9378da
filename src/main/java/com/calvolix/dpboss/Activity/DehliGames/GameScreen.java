/*
 * Hosts the Delhi games for the market whose name Session holds. Three tab labels each swap a new
 * game fragment into one container, and the jodi game is loaded once at creation. Every tap builds
 * a fresh fragment instance, so switching tabs drops whatever the previous game showed on screen.
 */
package com.calvolix.dpboss.Activity.DehliGames;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvolix.dpboss.Fragments.CrossingFragment;
import com.calvolix.dpboss.Fragments.HarufFragment;
import com.calvolix.dpboss.Fragments.JodiFragment;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

/**
 * Delhi game screen for the market held in Session. Three tabs show the jodi, crossing and haruf
 * games, one at a time, in one container.
 */
public class GameScreen extends AppCompatActivity {

    Session session;
    TextView title, jodi_tab, crossing_tab, haruf_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);

        initializeView();
    }

    private void initializeView() {
        session = new Session(this);
        title = findViewById(R.id.title);
        jodi_tab = findViewById(R.id.jodi_tab);
        crossing_tab = findViewById(R.id.crossing_tab);
        haruf_tab = findViewById(R.id.haruf_tab);
        // Concatenating with "" makes a null market name show as the text "null" instead of
        // throwing.
        title.setText("" + session.getMarketName());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jodi_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new JodiFragment());
            }
        });
        crossing_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new CrossingFragment());
            }
        });
        haruf_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new HarufFragment());
            }
        });

        // Jodi is the first tab shown.
        loadFragment(new JodiFragment());
    }

    /**
     * Replaces whatever game the container holds, so only one game shows at a time.
     */
    private void loadFragment(Fragment fragment) {
        // The transaction is never added to the back stack. Back therefore finishes the activity
        // instead of stepping through the tabs visited earlier.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.game_container, fragment);
        transaction.commit();
    }
}
