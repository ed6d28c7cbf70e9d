package com.calvevia.app.ui;

/**
 * The page named by "url" (ranking forecast, teacher profiles, course services, promotions); the
 * same screen as WebViewActivity, whose other flags these callers never pass.
 */
public class WebViewActivity2 extends WebViewActivity {
}
