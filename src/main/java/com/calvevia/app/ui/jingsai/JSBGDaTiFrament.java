/*
 * Renders one question held in a JSBGDaTiBean, choosing the layout by getStatus(): statuses 1, 2
 * and 4 show only the title, status 3 builds a fill-in-the-blank text with clickable blanks, and
 * status 5 shows the title plus an analysis panel. The bean comes from the fragment arguments in
 * onCreateView, and setData can later swap it and redraw into the same views. Tapping a blank
 * passes its position in the title list to the hosting JSBGDaTiActivity through setOnClick. The
 * analysis panel jx_ll is shown only once getTi_status() is at least 1.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSBGDaTiBean;
import com.calvevia.app.ui.BaseFragment;

import java.util.List;

public class JSBGDaTiFrament extends BaseFragment {
    /**
     * Holds the question text; for status 3 it holds the joined, spanned blank segments instead of
     * a plain title.
     */
    private TextView dt_tv;
    // 解析
    private LinearLayout jx_ll;
    /**
     * For status 3 this gets the options' getTitle_ques values and jx_huida gets their getDaan
     * values; for status 5 they get the title_ques and daan lists, each joined with commas.
     */
    private TextView jx_daan;
    private TextView jx_huida;
    private TextView jx_jiexi;

    /**
     * setUI dereferences this without a null check, so the arguments must carry a "bean" entry
     * before the view is created.
     */
    private JSBGDaTiBean bean;
    private int indtex;

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jsba_dati, null);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        Bundle bundle = this.getArguments();
        bean = (JSBGDaTiBean) bundle.getSerializable("bean");
        indtex = bundle.getInt("indtex",0);
        // initView has to run before setUI, because setUI writes straight into the views it looks
        // up.
        initView(view);
            setUI();
        return view;
    }
    /**
     * A getStatus() outside 1..5 matches no branch, so the views keep whatever they showed before,
     * which matters when setData redraws.
     */
    private void setUI() {
        if (bean.getStatus() == 1) {
            dt_tv.setText(bean.getOne().getTitle_name());
            jx_ll.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2) {
            dt_tv.setText(bean.getTwo().getTitle_name());
            jx_ll.setVisibility(View.GONE);
        } else if (bean.getStatus() == 3) {
            dt_tv.setText("");
            List<JSBGDaTiBean.TitleListBean> title_list = bean.getThree().getTitle_list();
            SpannableStringBuilder multiWord = new SpannableStringBuilder();
            // Each title entry adds one segment, appended in list order; an empty getHuida() makes
            // the segment an unanswered blank (clickable when getStart() is not -1, plain text
            // when it is), and a non-empty one fills in the answer.
            for (int i = 0; i < title_list.size(); i++) {
                String segment = title_list.get(i).getTitle();
                if (TextUtils.isEmpty(title_list.get(i).getHuida())) {
                    if (title_list.get(i).getStart() != -1) {
                        // String.replace swaps every nine-underscore run for the index padded by
                        // four spaces; for example "A _________" at i = 2 becomes "A     2    ".
                        segment = segment.replace("_________", "    " + i + "    ");
                        SpannableStringBuilder child = new SpannableStringBuilder(segment);

                        int finalI = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            // Overriding updateDrawState with an empty body stops ClickableSpan
                            // from applying its default link colour and underline, so an
                            // unanswered blank keeps the normal text style.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }

                            @Override
                            public void onClick(View widget) {
                                // The cast throws ClassCastException if the fragment is hosted by
                                // any other activity; finalI is the copy of i the anonymous class
                                // needs.
                                JSBGDaTiActivity activity = (JSBGDaTiActivity) getActivity();
                                activity.setOnClick(finalI);

                            }
                        };
                        // The span runs from getStart() to the end of the segment. getStart() must
                        // lie within 0..segment.length() or setSpan throws.
                        child.setSpan(clickableSpan, title_list.get(i).getStart(), segment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        multiWord.append(child);
                    } else {
                        SpannableStringBuilder child = new SpannableStringBuilder(segment);
                        multiWord.append(child);
                    }

                } else {
                    // The answer gets two spaces on each side; the colour span below counts on
                    // that padding.
                    String filled = segment.replace("_________", "  " + title_list.get(i).getHuida() + "  ");
                    SpannableStringBuilder child = new SpannableStringBuilder(filled);
                    int finalI = i;
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Answered blanks draw in black with an underline, unlike the unstyled
                            // unanswered ones.
                            ds.setColor(getContext().getColor(R.color.black));
                            ds.setUnderlineText(true);
                            ds.setLinearText(true);
                        }
                        @Override
                        public void onClick(View widget) {
                            JSBGDaTiActivity activity = (JSBGDaTiActivity) getActivity();
                            activity.setOnClick(finalI);
                        }
                    };
                    child.setSpan(clickableSpan2, title_list.get(i).getStart(), filled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // getHuidanum() must be non-null here. The colour range skips the two padding
                    // spaces: for "Q:_________" with getStart() 2 and answer "cat", filled is "Q:
                    // cat  " (length 9) and the colour covers 4..7, which is "cat".
                    if (title_list.get(i).getHuidanum().equals(title_list.get(i).getDaan())) {
                        child.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.colors_3B98F7)), title_list.get(i).getStart() + 2, filled.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        child.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.colors_E70B1C)), title_list.get(i).getStart() + 2, filled.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    child.setSpan(new UnderlineSpan(), title_list.get(i).getStart(), filled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    multiWord.append(child);

                }
            }
            dt_tv.setText(multiWord);
            // LinkMovementMethod is what routes touches to the ClickableSpans; without it onClick
            // never fires.
            dt_tv.setMovementMethod(LinkMovementMethod.getInstance());

            // allAnswered stays true only if every option has a non-empty getDaan(). An empty
            // option list leaves allAnswered true, so jx_ll shows with empty texts.
            if (bean.getTi_status() >= 1) {
                // Example: options with title_ques "A","B" and daan "x","" give daanText "A,B",
                // huidaText "x," and allAnswered false, so the texts are set while the panel stays
                // hidden.
                List<JSBGDaTiBean.TitleOptionsBean34> title_options = bean.getThree().getTitle_options();
                boolean allAnswered = true;
                String daanText = "";
                String huidaText = "";
                for (int i = 0; i < title_options.size(); i++) {
                    // Only the last option is written without a trailing comma.
                    if (i < title_options.size() - 1) {
                        daanText = daanText + title_options.get(i).getTitle_ques() + ",";
                        huidaText = huidaText + title_options.get(i).getDaan() + ",";
                        if (TextUtils.isEmpty(title_options.get(i).getDaan())) {
                            allAnswered = false;
                        }
                    } else {
                        daanText = daanText + title_options.get(i).getTitle_ques();
                        huidaText = huidaText + title_options.get(i).getDaan();
                        if (TextUtils.isEmpty(title_options.get(i).getDaan())) {
                            allAnswered = false;
                        }
                    }
                }
                if (allAnswered)
                    jx_ll.setVisibility(View.VISIBLE);
                else jx_ll.setVisibility(View.GONE);
                jx_daan.setText("" + daanText);
                jx_huida.setText("" + huidaText);
                // String concatenation turns a null explain into the text "null".
                jx_jiexi.setText("" + bean.getThree().getExplain());
            } else {
                jx_ll.setVisibility(View.GONE);
            }
        } else if (bean.getStatus() == 4) {
            dt_tv.setText(bean.getFour().getTitle_name());
            jx_ll.setVisibility(View.GONE);
        } else if (bean.getStatus() == 5) {
            dt_tv.setText(bean.getFive().getTitle_name());
            // Unlike status 3, the panel shows as soon as getTi_status() is at least 1, with no
            // check that every answer is filled.
            if (bean.getTi_status() >= 1) {
                jx_ll.setVisibility(View.VISIBLE);
                List<String> title_ques = bean.getFive().getTitle_ques();
                String daanText = "";
                // An empty list yields an empty string; the last item gets no trailing comma.
                for (int i = 0; i < title_ques.size(); i++) {
                    if (i < title_ques.size() - 1) {
                        daanText = daanText + title_ques.get(i) + ",";
                    } else
                        daanText = daanText + title_ques.get(i);
                }
                jx_daan.setText("" + daanText);

                List<String> daanList = bean.getFive().getDaan();
                String huidaText = "";
                for (int i = 0; i < daanList.size(); i++) {
                    if (i < daanList.size() - 1) {
                        huidaText = huidaText + daanList.get(i) + ",";
                    } else
                        huidaText = huidaText + daanList.get(i);
                }
                jx_huida.setText("" + huidaText);
                jx_jiexi.setText("" + bean.getFive().getExplain());
            } else {
                jx_ll.setVisibility(View.GONE);
            }
        }

    }

    private void initView(View view) {
        dt_tv = view.findViewById(R.id.dt_tv);
        // 解析
        jx_ll = view.findViewById(R.id.jx_ll);
        jx_daan = view.findViewById(R.id.jx_daan);
        jx_huida = view.findViewById(R.id.jx_huida);
        jx_jiexi = view.findViewById(R.id.jx_jiexi);
    }

    /**
     * The bean is replaced and redrawn into the views from initView, so this must only be called
     * after onCreateView has run.
     */
    public void setData(JSBGDaTiBean bean) {
            this.bean=bean;
            setUI();

    }
}
