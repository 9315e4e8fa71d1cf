package com.renbevia.slotes.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;

/**
 * Shows the payment page that the gateway sends the user to, as PaymentView prepared it: the
 * "action" address, opened with "method" ("post" sends the encoded "data" as the body). When the
 * page comes back to the return address, that address, with its status, is handed back to the
 * cashier as the result's "data" extra.
 */
public class GoToPaymentPageActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_payment_page);

        final String returnUrl = DataController.getInstance().getNetworkConstants().getReturnUrl();

        webView = (WebView) findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith(returnUrl)) {
                    view.stopLoading();
                    Intent result = new Intent();
                    result.putExtra("data", url);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        Intent intent = getIntent();
        String action = intent.getStringExtra("action");
        if ("post".equals(intent.getStringExtra("method"))) {
            webView.postUrl(action, intent.getStringExtra("data").getBytes());
        } else {
            webView.loadUrl(action);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
