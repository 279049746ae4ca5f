/*
 * Shows a titled page whose HTML comes from the terms_text string resource, passed to the WebView
 * with loadData rather than loaded from a URL. The back arrow only finishes the activity, which
 * returns to the screen that started it.
 */
package com.drarivia.shiftercleaning.Comman;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

/**
 * The terms and conditions, opened from Register's checkbox.
 */
public class ShowWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_view);
        ((TextView) findViewById(R.id.txName)).setText(getResources().getString(R.string.terms));
        ((WebView) findViewById(R.id.webView)).loadData(getResources().getString(R.string.terms_text), "text/html", "UTF-8");
        // ivarrow acts as the screen's back control. Finishing keeps no state, so the page is
        // built again the next time it opens.
        findViewById(R.id.ivarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
