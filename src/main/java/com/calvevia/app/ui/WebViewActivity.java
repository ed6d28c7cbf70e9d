package com.calvevia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * Shows a web page in the app. "flag" 2 is the user agreement, 9124 the page named by "document";
 * any other flag (7 for ads, banners and the Mine links) loads the page named by "url". The title
 * bar takes the page's own title.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tv_title;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        flag = getIntent().getIntExtra("flag", 0);
        initView();
    }

    private void initView() {
        initTitle(flag == 2 ? "用户协议" : "");
        tv_title = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (flag != 2) {
                    tv_title.setText(title);
                }
            }
        });

        if (flag == 2) {
            webView.loadDataWithBaseURL(null, getString(R.string.screens_agreement), "text/html", "UTF-8", null);
            return;
        }
        String url = getIntent().getStringExtra(flag == 9124 ? "document" : "url");
        // A missing url (an ad tapped before its answer came) leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(MyApplication.backendUrl(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
