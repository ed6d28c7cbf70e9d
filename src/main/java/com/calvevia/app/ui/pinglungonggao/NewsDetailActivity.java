/*
 * Shows the HTML body of a notice in a web view. It reads the "id" extra, posts it to the
 * notice_detail endpoint, and loads info.content from a "200" response. After each page load,
 * addJs injects a script that collects the image URLs and makes each image clickable through
 * functions on window.chaychan.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.MyWebView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {
    /**
     * The inner WebView taken from the MyWebView wrapper; it gets the client that runs the image
     * script.
     */
    private WebView mWebView;
    private MyWebView webView;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initView();
    }

    private void initView() {
        initTitle("公告详情");
        // Sent unchanged as the "id" parameter; if the extra is missing this is null.
        id = getIntent().getStringExtra("id");

        webView = findViewById(R.id.webView);
        mWebView = webView.getWebView();
        // Set before getData, so the content loaded later already fires onPageFinished and gets
        // the script.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                addJs(view);
            }

        });
        getData();

    }


    /**
     * 注入js函数监听
     */
    private void addJs(WebView wv) {
        // The script joins every img src with a trailing ";" (two images a.png and b.png give
        // "a.png;b.png;"), sets each image's onclick to call openImg with its src, and then passes
        // the joined string to getImgArray.
        wv.loadUrl("javascript:" +

                "(function  pic()" +

                "{" +

                "var imgList = \"\";" +

                "var imgs = document.getElementsByTagName(\"img\");" +

                "for(var i=0;i<imgs.length;i++){" +

                "var img = imgs[i];" +

                "imgList = imgList + img.src +\";\";" +

                "img.onclick = function(){" +

                "window.chaychan.openImg(this.src);" +

                "}" +

                "}" +

                "window.chaychan.getImgArray(imgList);" +

                "}" +

                ")()");

    }


    private void getData() {
        OkHttpUtils.post()
                .url("https://app.example/index.php/forum/notice_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {


                                // The content string is the page itself, loaded as UTF-8 HTML.
                                webView.getWebView().loadDataWithBaseURL(null, obj.getJSONObject("info").getString("content"), "text/html", "UTF-8", null);
                            } else {
                                // Non-200 responses show the server's "mas" text, and the web view
                                // stays empty.
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
