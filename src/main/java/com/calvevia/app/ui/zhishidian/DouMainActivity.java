/*
 * Opens a WebView on one document page. The title comes from the intent, the progress bar is
 * hidden, and the "document" value is passed through MyApplication.backendUrl before loading.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * Reads one knowledge document: "name" is the title and "document" the address of its page.
 */
public class DouMainActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle(getIntent().getStringExtra("name"));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links on the page load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String document = getIntent().getStringExtra("document");
        // A missing or empty "document" loads nothing, so the page stays blank.
        if (!TextUtils.isEmpty(document)) {
            webView.loadUrl(MyApplication.backendUrl(document));
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the page stops and its resources are freed together
        // with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
