/*
 * Creates one WebView that fills the width and wraps its height, and registers this frame as the
 * JavaScript object, so the @JavascriptInterface methods here are what pages can call.
 */
package com.calvevia.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Holds a WebView for article HTML. JavaScript is on and the page can call window.chaychan:
 * openImg(src) shows that picture in a popup over the activity, getImgArray(list) receives the
 * ';'-joined list of the page's pictures.
 */
public class MyWebView extends FrameLayout {
    private final WebView webView;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "chaychan");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WebView getWebView() {
        return webView;
    }

    @JavascriptInterface
    public void openImg(final String src) {
        // A popup needs an activity window, so the call is ignored when the view's context is not
        // an activity.
        if (!(getContext() instanceof Activity)) return;
        // JavaScript bridge calls arrive off the UI thread, so the popup is built and shown
        // through post on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                final PopupWindowShowImageView popup = new PopupWindowShowImageView(getContext());
                popup.initPopupWindow(src);
                // One listener that dismisses the popup is given to both of its click setters.
                OnClickListener close = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismissPopupWindow();
                    }
                };
                popup.setOnclik(close);
                popup.setClick(close);
                popup.showPopupWindow(MyWebView.this);
            }
        });
    }

    @JavascriptInterface
    public void getImgArray(String imgList) {
    }
}
