package com.calvolix.dpboss.Activity.CommonActivitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.Utils.Session;

/**
 * Shows the content named by Session's content switch, which the caller stores before creating
 * this fragment: an http(s) address is loaded as a page, any other text is shown as HTML.
 */
public class WebViewComonFragment extends Fragment {
    WebView webview;
    Session session;

    public WebViewComonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_view_comon, container, false);
        initialize(v);
        return v;
    }

    private void initialize(View v) {
        session = new Session(getActivity());
        webview = v.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webview.setWebViewClient(new WebViewClient());

        String content = "";
        switch (String.valueOf(session.getContentSwitch())) {
            case "VIDEO":
                content = session.getYtblink();
                break;
            case "GAMERATE":
                content = session.getGameRates();
                break;
            case "GAMERULE":
                content = session.getGamerules();
                break;
            case "HWWORK":
                content = session.getHwitwork();
                break;
            case "GAMECHART":
                // The results chart is served beside public/api.php.
                content = ApiClient.getRetrofit().baseUrl() + "public/chart.php";
                break;
        }
        showContent(content);
    }

    private void showContent(String content) {
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            webview.loadUrl(content);
        } else {
            webview.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        }
    }
}
