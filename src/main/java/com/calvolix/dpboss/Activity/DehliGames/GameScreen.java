package com.calvolix.dpboss.Activity.DehliGames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.R;

public class GameScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);
    }
}
