/*
 * Opens a page inside the app. start puts the address into the intent, and onCreate reads it back,
 * builds the head bar with a back button and loads the address into the layout's WebView with
 * JavaScript on.
 */
package cn.evmerix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.orange.signin.R;

/**
 * Shows a web page inside the app; links it follows stay in the same WebView.
 */
public class WebActivity extends BaseHeadActivity {
    private static final String EXTRA_URL = "url";

    /**
     * Any Context works here; the address travels as the EXTRA_URL string extra that onCreate
     * reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The head bar's back button stays hidden until this listener is set, so it only appears
        // on this page.
        getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, a link the page follows loads in this WebView and does not go
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
