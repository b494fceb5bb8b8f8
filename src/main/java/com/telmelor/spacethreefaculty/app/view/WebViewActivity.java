/*
 * Opens a web page inside the activity. The page loads with JavaScript on, and its URL is passed
 * through ApiClient.host so the "server.url" setting applies. The back control finishes the
 * activity.
 */
package com.telmelor.spacethreefaculty.app.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;

/**
 * Shows the page of the extra "web_url" under the title "web_title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("web_title"));
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiClient.host(getIntent().getStringExtra("web_url")));
    }
}
