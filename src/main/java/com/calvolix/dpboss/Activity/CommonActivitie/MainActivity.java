/*
 * Runs the app's main screen: a side drawer and a bottom bar whose items each swap a newly created
 * fragment into one container, with the drawer header and balance filled from a profile fetch. On
 * creation it binds the views, asks for the notification permission on Android 13 and later, and
 * requests a messaging token that is then posted to the server with the user id. It also
 * subscribes to six topics and registers a receiver that shows deposit messages as dialogs. The
 * Session object made in initializeView is shared by every handler: it supplies the user id and
 * link targets, and it holds a content switch set just before the web-view fragment is loaded. The
 * profile is fetched again on every resume, and logout clears the session and hands over to the
 * login screen.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvolix.dpboss.Fragments.FundsFragment;
import com.calvolix.dpboss.Fragments.HomeFragment;
import com.calvolix.dpboss.Fragments.MpinResetFragment;
import com.calvolix.dpboss.Fragments.MyBidFragment;
import com.calvolix.dpboss.Fragments.MyPassbookFragment;
import com.calvolix.dpboss.Fragments.NotificationFragment;
import com.calvolix.dpboss.Fragments.ReferAndEarnFragment;
import com.calvolix.dpboss.Fragments.SettingsFragment;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.Profile.ProfileRequest;
import com.calvolix.dpboss.Model.TransModel.TransModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "FCM";
    /**
     * The SuppressLint annotation covers only this field declaration; the five bottom-bar items
     * are bound in initializeView.
     */
    @SuppressLint("CutPasteId")
    LinearLayout my_bids , passbook,
            home,funds,support;
    /**
     * Menu icon whose click opens the drawer when it is closed and closes it when it is open.
     */
    ImageView nav;
    /**
     * Drawer entries; every one except logout calls toggleDrawer after its action, which closes
     * the drawer because it is open while its entries are being tapped.
     */
    LinearLayout sidenav_home,sidenav_fund,side_nav_mybids,sidenav_mpin,sidenav_passbook,sidenav_referern,
            sidenav_vidos,sidenav_gamerate,sidenav_gamerules,sidenav_chart,sidenav_settings,sidenav_jointele,
            sidenav_joinwhatsapp,sidenav_sharenow,sidenav_logout;
    private DrawerLayout drawerLayout;
    /**
     * Shows the coin value from the most recent successful profile fetch.
     */
    TextView balance;
    FrameLayout fragmentContainer;
    Session session;
    LinearLayout not_view;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver dialogReceiver;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initializeView must run first because it creates session, which the async token callback
        // reads through updateToken and which getProfile reads straight away.
        initializeView();
        checkNotificationPermission();
        generateFCMToken();
        // These calls sit in onCreate, so each recreation, such as a rotation, repeats the token
        // request and all six topic subscriptions.
        List<String> topics = Arrays.asList("general", "promo", "sevenupdown", "dragontiger", "dehli", "color");
        subscribeToMultipleTopics(topics);
        // One registration per onCreate, matched by the single unregister in onDestroy.
        registerDialogReceiver();
    }
    /**
     * MyFirebaseMessagingService broadcasts SHOW_DIALOG for a deposit message; while this screen
     * exists its message is shown in a dialog. Unregistered in onDestroy.
     */
    private void registerDialogReceiver() {
        dialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Built on MainActivity.this rather than the receiver's context, so the dialog
                // attaches to this activity's window.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Deposit")
                        .setMessage(intent.getStringExtra("message"))
                        .setPositiveButton("OK", null)
                        .show();
            }
        };
        IntentFilter filter = new IntentFilter("SHOW_DIALOG");
        // On API 33 and later the three-argument form with RECEIVER_NOT_EXPORTED is used, so only
        // broadcasts from inside the app reach this receiver; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dialogReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialogReceiver, filter);
        }
    }
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Asks only when the permission is not yet granted; request code 101 is not
                // checked anywhere in this class.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
    }
    private void subscribeToMultipleTopics(List<String> topics) {
        for (String topic : topics) {
            // Each subscription completes asynchronously and independently; a failure is only
            // logged, so that topic stays unsubscribed until the next onCreate tries again.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.d("Subscribe", "Subscribed to topic: " + topic);
                        } else {
                            Log.e("Subscribe", "Failed to subscribe to topic: " + topic, task.getException());
                        }
                    });
        }
    }
    private void generateFCMToken() {
        // Get the token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Check if the task is successful
                        if (!task.isSuccessful()) {
                            // On failure nothing reaches the server, and no retry is made before
                            // the next onCreate.
                            Log.e(TAG, "Fetching FCM token failed", task.getException());
                            return;
                        }

                        // Get the token
                        String token = task.getResult();

                        // Only the arrival is logged, not the token value.
                        Log.d(TAG, "FCM Token received");

                        // Send the token to the server
                        updateToken(token);
                    }
                });
    }

    private void initializeView() {
        // Created before any listener is set, because most click handlers and getProfile read it.
        session = new Session(this);
        my_bids = findViewById(R.id.my_bids);
        passbook = findViewById(R.id.passbook);
        home = findViewById(R.id.homenav);
        funds = findViewById(R.id.funds);
        support = findViewById(R.id.support);
        nav = findViewById(R.id.nav);

        drawerLayout =findViewById(R.id.drawer);
        balance = findViewById(R.id.balance);
        sidenav_fund = findViewById(R.id.funds_nav);
        sidenav_logout = findViewById(R.id.logout);
        side_nav_mybids = findViewById(R.id.game_history);
        sidenav_mpin = findViewById(R.id.mpin);
        sidenav_passbook = findViewById(R.id.passbook_nav);
        sidenav_referern = findViewById(R.id.refer);
        sidenav_vidos = findViewById(R.id.videos);
        sidenav_gamerate = findViewById(R.id.game_rate);
        sidenav_gamerules = findViewById(R.id.how_to_play);
        sidenav_settings = findViewById(R.id.profile);
        sidenav_jointele = findViewById(R.id.telegram_group);
        sidenav_joinwhatsapp = findViewById(R.id.whatsapp_group);
        sidenav_sharenow =findViewById(R.id.share_now);
        sidenav_chart = findViewById(R.id.chart);
        sidenav_home = findViewById(R.id.home);
        not_view = findViewById(R.id.not_view);
        // The notification entry sits outside the drawer, so it loads its fragment without
        // toggling the drawer.
        not_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new NotificationFragment());
            }
        });
        sidenav_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new HomeFragment());
                toggleDrawer();
            }
        });
        sidenav_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new FundsFragment());
                toggleDrawer();
            }
        });
        side_nav_mybids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new MyBidFragment());
                toggleDrawer();
            }
        });
        sidenav_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new MpinResetFragment());
                toggleDrawer();
            }
        });
        sidenav_passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new MyPassbookFragment());
                toggleDrawer();
            }
        });
        sidenav_referern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new ReferAndEarnFragment());
                toggleDrawer();
            }
        });
        sidenav_vidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video, game-rate, rules and chart entries all load the same fragment type
                // and differ only in the value written to the session, so that write has to come
                // before loadFragment.
                session.setContentSwitch("VIDEO");
                loadFragment(new WebViewComonFragment());
                toggleDrawer();
            }
        });
        sidenav_gamerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setContentSwitch("GAMERATE");
                loadFragment(new WebViewComonFragment());
                toggleDrawer();
            }
        });
        sidenav_gamerules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setContentSwitch("GAMERULE");
                loadFragment(new WebViewComonFragment());
                toggleDrawer();
            }
        });
        sidenav_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setContentSwitch("GAMECHART");
                loadFragment(new WebViewComonFragment());
                toggleDrawer();
            }
        });
        sidenav_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new SettingsFragment());
                toggleDrawer();
            }
        });
        sidenav_jointele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored group name is appended to the link, and the view intent goes to
                // whichever installed app or browser claims that link.
                String url = "https://t.me/"+ session.getTeleGroup() ;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                toggleDrawer();
            }
        });
        sidenav_joinwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://chat.whatsapp.com/"+ session.getWhatsapGrp()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The catch covers a device with no handler for the link; the drawer is toggled
                // whether or not the chat opened.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "WhatsApp is not installed on your device.", Toast.LENGTH_SHORT).show();
                }
                toggleDrawer();
            }
        });
        sidenav_sharenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp("Trust is our Quality and 100% withdrawal guarantee" );
                toggleDrawer();
            }
        });
        // Logout does not toggle the drawer because logoutData finishes the activity.
        sidenav_logout.setOnClickListener(view -> {
            logoutData();
        });
        // Also called from onResume, so on a fresh start the profile is requested twice: once here
        // and once when the screen first resumes.
        getProfile();
        // Same open-or-close logic as toggleDrawer.
        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        fragmentContainer = findViewById(R.id.fragment_container);
        // The first screen is no back-stack entry, so Back on it leaves. After a recreation the
        // container already holds the restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
        }
        // Bottom-bar items swap fragments without touching the drawer.
        my_bids.setOnClickListener(v -> {

            loadFragment(new MyBidFragment());
        });
        passbook.setOnClickListener(v -> {

            loadFragment(new MyPassbookFragment());
        });
        home.setOnClickListener(v -> {

            loadFragment(new HomeFragment());
        });
        funds.setOnClickListener(v -> {

            loadFragment(new FundsFragment());
        });
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Support opens a chat with the number stored in the session.
                openWhatsAppChat(session.getWhtsap());
            }
        });

    }
    /**
     * Each call adds a new instance and a back-stack entry, so tapping Home three times stacks
     * three entries and Back must be pressed three times to reach the first screen.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null); // Add to back stack for navigation
        transaction.commit();
    }
    /**
     * Flips the start drawer; drawer entries call it after acting in order to close it.
     */
    public void toggleDrawer(){
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
    public void logoutData(){
        // The login flag is written after resetData, so whatever the reset clears, the flag ends
        // as NO.
        session.resetData();
        session.setLgn("NO");
        startActivity(new Intent(this,LoginActivity.class));
        // Finishing removes this screen, so Back from the login screen does not return here.
        finish();
    }
    public void getProfile() {
        // On success it fills the header name and mobile and the balance, then stores the name and
        // mobile in the session; on failure only a long toast appears and the previous texts stay.
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                TextView tvUserName = findViewById(R.id.navname);
                TextView mobile = findViewById(R.id.mobile);
                tvUserName.setText(profileData.getName());
                mobile.setText(profileData.getMob());
                balance.setText(profileData.getCoin());
                session.setUname(profileData.getName());
                session.setMob(profileData.getMob());
            }
            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
    public void shareApp(String shrTxt){
        // labelRes is the resource id of the app label, resolved by getString for the share
        // subject.
        int applicationNameId = getApplicationInfo().labelRes;
        String packageName=getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
        // The text is the referral line, a line holding one space, then shrTxt, then a space and
        // the download link; the drawer's share entry passes its fixed slogan as shrTxt.
        String body="Use my Referral code to get bonus" +  "\n"  + " " + "\n" + shrTxt ;
        String shareLink="https://app-download.example/playgame/play.apk";
        String shareBody = body+" "+shareLink;
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser makes the user pick the target app on every share.
        startActivity(Intent.createChooser(i, "Share link:"));

    }
    private void openWhatsAppChat(String phoneNumber) {
        try {
            // The number is appended unchanged, with no formatting or validation.
            String url = "https://wa.me/" + phoneNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Check if an app can handle the link
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Otherwise open in browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open WhatsApp chat.", Toast.LENGTH_SHORT).show();
        }
    }
    private void updateToken(String fcmtoken) {
        // The request names the server action and carries the session's user id with the new
        // token.
        ProfileRequest req = new ProfileRequest("updateToken","YOUR_API_KEY",session.getUserId(),fcmtoken);
        // Initialize API Service
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<TransModel> updateTokenCall = apiInterface.updateToken(req);

        // Both callbacks are empty, so neither the success nor the failure of the token upload is
        // acted on.
        updateTokenCall.enqueue(new Callback<TransModel>() {
            @Override
            public void onResponse(Call<TransModel> call, Response<TransModel> response) {

            }
            @Override
            public void onFailure(Call<TransModel> call, Throwable throwable) {

            }

        });}

    @Override
    protected void onResume() {
        // Refreshes the header and balance each time the screen returns to the foreground, for
        // example after coming back from another activity.
        getProfile();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate; leaving the receiver registered after
        // destruction would make the system report it as leaked.
        unregisterReceiver(dialogReceiver);
        super.onDestroy();
    }
}
