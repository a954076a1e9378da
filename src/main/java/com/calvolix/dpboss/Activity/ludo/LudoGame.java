package com.calvolix.dpboss.Activity.ludo;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

public class LudoGame extends AppCompatActivity {

    WebView webView;
    Session session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_seven_up_down layout, so that layout must keep a WebView with the id
        // webView.
        setContentView(R.layout.activity_seven_up_down);
        session=new Session(this);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // This switch is static, so it applies to every WebView in the app process, not just this
        // one. Only a debuggable build turns it on.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); // Enable debugging
        }

        // Without any WebChromeClient, the page's JavaScript alert and confirm dialogs are
        // dropped.
        webView.setWebChromeClient(new WebChromeClient());

        // Load the Ludo game URL
        webView.loadUrl("https://games.example/ludo/");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
