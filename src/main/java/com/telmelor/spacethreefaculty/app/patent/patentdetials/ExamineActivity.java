/*
 * Shows a web page for one application number, which arrives in the intent extra "an". onCreate
 * builds the address from a prefix passed through ApiClient.host plus that number. initWebView
 * wires the back button, configures the WebView, tracks loading in a progress bar and loads the
 * address, and onDestroy tears the WebView down.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;

public class ExamineActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Both start empty and are set in onCreate before initWebView reads them.
     */
    private String urlPrefix = "";
    private String applicationNumber = "";

    private void initWebView() {
        TextView examine = (TextView) findViewById(R.id.examine_tv);
        ImageButton imageButton = (ImageButton) findViewById(R.id.examine_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.examine_progress);
        webView = (WebView) findViewById(R.id.examine_webview);

        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        // JavaScript runs in the page, and pages that declare no encoding are decoded as UTF-8.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Loading each link in this same WebView and returning true keeps navigation inside
            // the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise keeps tracking progress; a hidden bar is shown
                // again when a later page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(urlPrefix + applicationNumber);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        // A missing extra gives null, which string concatenation later turns into the text "null"
        // at the end of the address.
        applicationNumber = getIntent().getStringExtra("an");
        urlPrefix = ApiClient.host("http://cpquery.sipo.gov.cn/txnQueryBibliographicData.do?select-key:shenqingh=");

        initWebView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied, destroyed and nulled after super.onDestroy, and the null check
        // skips this if it has already run.
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


}
