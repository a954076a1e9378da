package com.calvolix.dpboss.Activity.CommonActivitie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.R;

public class PaymentRequest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
    }
}
