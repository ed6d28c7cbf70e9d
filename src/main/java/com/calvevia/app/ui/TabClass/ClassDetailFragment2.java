/*
 * Inflates a layout holding a WebView and loads the page given by the fragment's "url" argument,
 * after passing it through MyApplication.backendUrl.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calvevia.MyApplication;
import com.calvevia.R;

/**
 * 详情: the course's detail page, from the "url" argument.
 */
public class ClassDetailFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_detail2, container, false);
        WebView webView = view.findViewById(R.id.webView);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle. A missing or empty "url" leaves the WebView blank.
        String url = getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(MyApplication.backendUrl(url));
        }
        return view;
    }
}
