/*
 * Loads app-wide settings from the server at launch and then opens the login screen. onCreate
 * checks connectivity, and only with a connection does checkData send the settings request through
 * Retrofit, whose callback runs after onCreate returns. On a success status the first data record
 * is copied field by field into Session, which other screens read, and only then is LoginActivity
 * started after a fixed delay. Any other outcome shows a toast and leaves the splash open, so
 * login is reached from here only after settings load.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calvolix.dpboss.Model.SettingsModel.SettingsRequest;
import com.calvolix.dpboss.Model.SettingsModel.SttingsModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.NetworkUtil;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before login opens, counted from when the response arrives rather than
     * from launch.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    Session session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session = new Session(this);

        // Without a connection only a toast is shown; no request is sent and the activity stays on
        // screen.
        if (NetworkUtil.isInternetAvailable(this)) {
            checkData();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkData() {
        // The action name selects what the shared settings endpoint returns; the same object is
        // logged as JSON below.
        final SettingsRequest settingsRequest = new SettingsRequest("get_app_controller_data","YOUR_API_KEY");
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Log.d("TAG", "checkDataSplash: "+new Gson().toJson(settingsRequest));

        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the toasts and Handler in them can touch the UI.
        apiInterface.setting(settingsRequest).enqueue(new Callback<SttingsModel>() {
            @Override
            public void onResponse(Call<SttingsModel> call, Response<SttingsModel> response) {
                // Retrofit gives a body only for 2xx replies, so this toast and log appear for
                // every parsed reply, whatever its status says.
                if (response.body() != null) {
                    Toast.makeText(SplashActivity.this, response.body().getStatus()+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "checkDataSplash: "+new Gson().toJson(response.body().getData()));
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The status text is compared ignoring case, so "Success" also passes.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Reads the first record of data, so the list must hold at least one
                        // entry; each following line copies one field into Session.
                        session.setWhtsap(response.body().getData().get(0).getWhatNum());
                        // The minimum bet is stored as the fixed value "10", not read from the
                        // response.
                        session.setKeyMinBet("10");
                        session.setClingnum(response.body().getData().get(0).getCallingNum());
                        session.setMinimumdeposit(response.body().getData().get(0).getMinimumdeposit());
                        session.setMinimumwith(response.body().getData().get(0).getMinimumwith());
                        session.setTeleGroup(response.body().getData().get(0).getTeleGroup());
                        session.setWhatsapGrp(response.body().getData().get(0).getWhatsapGrp());
                        session.setAppVersion(response.body().getData().get(0).getAppVersion());
                        session.setUpiid(response.body().getData().get(0).getUpiid());
                        session.setPrivacyPolicy(response.body().getData().get(0).getPrivacyPolicy());
                        session.setHowToPlay(response.body().getData().get(0).getHowToPlay());
                        session.setGameRates(response.body().getData().get(0).getGameRates());
                        session.setAgentPolicy(response.body().getData().get(0).getAgentPolicy());
                        session.setIsAgentAllowed(response.body().getData().get(0).getIsAgentallowed());
                        session.setAllowDelhiGame(response.body().getData().get(0).getAllowdehligame());
                        session.setAllowBombayGame(response.body().getData().get(0).getAllowbombaygame());
                        session.setAllowStarline(response.body().getData().get(0).getAllowstarline());
                        session.setAllowJackpot(response.body().getData().get(0).getAllowjackpot());
                        session.setAllow7UpDown(response.body().getData().get(0).getAllow7updown());
                        session.setAllowDragonTiger(response.body().getData().get(0).getAllowdragontiger());
                        session.setYtblink(response.body().getData().get(0).getYtblink());
                        session.setGamerules(response.body().getData().get(0).getHowitwork());
                        session.setNotice(response.body().getData().get(0).getNotice());
                        session.setHwitwork(response.body().getData().get(0).getHowitwork());
                        session.setRefallow(response.body().getData().get(0).getIs_allow_reffral());

                            // Scheduled only on the success path, after every setting is saved; a
                            // Handler created here uses the main thread's looper.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // This method will be executed once the timer is over
                                    // Start the login activity
                                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                    // finish after startActivity drops the splash from the back
                                    // stack, so Back from login does not return here.
                                    startActivity(loginIntent);

                                    // close this activity
                                    finish();
                                }
                            }, SPLASH_DISPLAY_LENGTH);
                    } else {
                        // Handle API error
                        Toast.makeText(SplashActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached for non-2xx codes or an empty body, in which case the earlier toast
                    // did not show either.
                    Toast.makeText(SplashActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            // Called when no HTTP response was obtained, such as a network error or a body that
            // could not be converted.
            @Override
            public void onFailure(Call<SttingsModel> call, Throwable t) {
                // Handle network errors
                Toast.makeText(SplashActivity.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
