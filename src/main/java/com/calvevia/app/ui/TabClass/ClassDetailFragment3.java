/*
 * Shows a teacher's profile page in a WebView, building its address from the "teacherId" argument
 * and loading it each time the view is created.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calvevia.R;

/**
 * 老师介绍
 */
public class ClassDetailFragment3 extends Fragment {

    private View view;
    private WebView webView;
    private String teacherId; // 由 teacherId 获取

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher_information, container, false);
        webView = view.findViewById(R.id.wv_teacherInfo_fragment);
        // The arguments must be set and carry "teacherId".
        teacherId = getArguments().getString("teacherId");
        Log.i("TAG:",teacherId);
        // The id is placed between a fixed path and ".html", so id 42 loads the page ending
        // "/id/42.html".
        String teacherUrl = "https://new.shop.example/index.php/index/teacher_x_qing/id/"
                        + teacherId
                        + ".html";
        webView.loadUrl(teacherUrl);
        return view;
    }
}
