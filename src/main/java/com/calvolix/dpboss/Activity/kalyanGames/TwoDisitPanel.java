package com.calvolix.dpboss.Activity.kalyanGames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.R;

public class TwoDisitPanel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_motor);
    }

    public static class Combination {
        private final String combination;
        private final int coinValue;

        public Combination(String combination, int coinValue) {
            this.combination = combination;
            this.coinValue = coinValue;
        }

        public String getCombination() {
            return combination;
        }

        public int getCoinValue() {
            return coinValue;
        }
    }
}
