/*
 * Shows a mobile-number form whose submit button opens a fixed confirmation dialog. Confirming the
 * dialog dismisses it and calls NextPage, which opens LoginActivity and finishes this screen.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.R;

public class ForgotActivity extends AppCompatActivity {
    EditText mobile;
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_forgot_password);
        mobile = findViewById(R.id.mobile);
        submit = findViewById(R.id.submit);

        submit.setOnClickListener(view -> {
            alertDailog("Password Requested", "Password Requested Successfully Please check your text messages");
        });
    }
    /**
     * Not cancelable, so the dialog can only be closed through its single button, which always
     * goes on to the login screen.
     */
    public void alertDailog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NextPage();

                    }
                })

                .create()
                .show();
    }
    /**
     * finish() takes this activity off the back stack, so Back from LoginActivity does not return
     * here.
     */
    public void NextPage(){
        Intent Nextpage = new Intent(ForgotActivity.this, LoginActivity.class);
        startActivity(Nextpage);
        finish();
    }
}
