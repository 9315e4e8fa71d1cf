package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.thirdview.Loader;

/**
 * The terms screen that ViewController drives when a terms request is not from registration; no
 * screen opens it.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    private Loader loader;
    private TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        loader = (Loader) findViewById(R.id.loading_view);
        contentTextView = (TextView) findViewById(R.id.terms_and_conditions_content_tv);
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Called on the UI thread by the terms request.
     */
    public void updateTermsInfo(Spanned termInfo) {
        contentTextView.setText(termInfo);
    }
}
