/*
 * Click handler that captures every value a multiple-choice submission needs when it is built,
 * then on each click passes them, plus the clicked view, to PopWindowManager.submitMultipleChoice.
 * It keeps no other state and does no work of its own.
 */
package com.calvevia.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.app.ui.jingsai.JSBGXZAdapterAdapter;

import java.util.ArrayList;

/**
 * 类名: BgSelectWindowClickListener
 */
public final class BgSelectWindowClickListener implements View.OnClickListener {
    private final ArrayList questions;
    /**
     * Index fixed at construction; if the question list changes later, a click still uses this
     * captured index.
     */
    private final int position;
    private final ArrayList options;
    private final Activity activity;
    private final JSBGXZAdapterAdapter adapter;
    private final LinearLayout analysisLayout;
    private final TextView submitView;
    private final TextView answerView;

    public BgSelectWindowClickListener(ArrayList questions, int position, ArrayList options, Activity activity, JSBGXZAdapterAdapter adapter, LinearLayout analysisLayout, TextView submitView, TextView answerView) {
        this.questions = questions;
        this.position = position;
        this.options = options;
        this.activity = activity;
        this.adapter = adapter;
        this.analysisLayout = analysisLayout;
        this.submitView = submitView;
        this.answerView = answerView;
    }

    @Override
    public final void onClick(View view) {
        PopWindowManager.submitMultipleChoice(this.questions, this.position, this.options, this.activity, this.adapter, this.analysisLayout, this.submitView, this.answerView, view);
    }
}
