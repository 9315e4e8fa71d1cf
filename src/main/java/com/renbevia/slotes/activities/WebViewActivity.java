package com.renbevia.slotes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.slotes.R;

import java.util.Locale;

/**
 * Plays a game: opens the game address built by NetworkController in a WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    /**
     * The exitURL that NetworkController hands to the game. The game sends the player there when
     * it closes.
     */
    private static final String EXIT_ADDRESS = "comexamplecasinoapp://casino";

    private WebView webView;

    /**
     * With isNewTask the screen can be started from any context, not only from an activity.
     */
    public static void startActivity(Context context, boolean isNewTask, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The game's own pages stay in this view; its exit address closes the screen.
                if (url.toLowerCase(Locale.ENGLISH).contains(EXIT_ADDRESS)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
