/*
 * Binds a list of SouXi search results to rows of item_shouye_sousuo for a ListView, reusing each
 * row's looked-up views through a ViewHolder kept in the view's tag. getView sets a type label
 * from ti_type, writes the name, and fills option rows parsed from the bracketed, comma-separated
 * data string. Any text containing keyword goes through setTextColors, which adds four ideographic
 * spaces in front and paints the first match red. Tapping a row's serch view hands the whole list
 * and the row position to SearchDaTiActivity in a Bundle.
 */
package com.calvevia.app.ui.sousuo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SouXi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for search-result rows. It fills the question-type label, the question name and up to
 * five answer options, and colours the search string keyword in red.
 */
public class SearchItemAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which is kept by reference, so SearchWActivity's later
     * clear() and additions show here after notifyDataSetChanged.
     */
    private List<SouXi> infoList = new ArrayList<>();
    private Context context;
    /**
     * Matched case-sensitively by contains and indexOf in getView and setTextColors.
     */
    private String keyword;

    public SearchItemAdapter(Context context, List<SouXi> infoList, String keyword) {
        this.context = context;
        this.infoList = infoList;
        this.keyword = keyword;

    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id belongs to a slot, not to a particular SouXi.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SearchItemAdapter.ViewHolder viewHolder;
        // Inflation and the lookups run only for a new row; a recycled row brings its ViewHolder
        // back from getTag, so every view below has to be set again on each bind or the previous
        // row's text would stay.
        if (view == null) {
            viewHolder = new SearchItemAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shouye_sousuo, viewGroup, false);
            viewHolder.rl_title_name = view.findViewById(R.id.rl_title_name);
            viewHolder.rl_11 = view.findViewById(R.id.rl_11);
            viewHolder.rl_22 = view.findViewById(R.id.rl_22);
            viewHolder.rl_33 = view.findViewById(R.id.rl_33);
            viewHolder.rl_44 = view.findViewById(R.id.rl_44);
            viewHolder.rl_55 = view.findViewById(R.id.rl_55);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_1 = view.findViewById(R.id.tv_1);
            viewHolder.tv_2 = view.findViewById(R.id.tv_2);
            viewHolder.tv_3 = view.findViewById(R.id.tv_3);
            viewHolder.tv_4 = view.findViewById(R.id.tv_4);
            viewHolder.tv_5 = view.findViewById(R.id.tv_5);
            viewHolder.serch = view.findViewById(R.id.serch);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SearchItemAdapter.ViewHolder) view.getTag();
        }
        SouXi sousuo = infoList.get(position);
        String name = sousuo.name;
        String type = sousuo.ti_type;
        // Only "1" and "2" set a label; any other ti_type clears tv_type.
        if (type.equals("1")) {
            viewHolder.tv_type.setText("单选题");
        } else if (type.equals("2")) {
            viewHolder.tv_type.setText("多选题");
        } else {
            viewHolder.tv_type.setText("");
        }

        // The plain branch uses the same four ideographic spaces as setTextColors, so highlighted
        // and plain names line up.
        if (name.contains(keyword)) {
            setTextColors(name, viewHolder.tv_name);
        } else {
            viewHolder.tv_name.setText("\u3000\u3000\u3000\u3000"+name);
        }

        // data holds a JSON object's text (SearchWActivity stores jsonObject.toString()), so
        // cutting off the first and last characters drops the braces and splitting on commas gives
        // one "key":"value" element per option.
        List<String> list = Arrays.asList(sousuo.data.substring(1, sousuo.data.length() - 1).split(","));
        // Missing elements read as empty strings.
        String option0 = list.get(0);
        String option1 = list.size() > 1 ? list.get(1) : "";
        String option2 = list.size() > 2 ? list.get(2) : "";
        String option3 = list.size() > 3 ? list.get(3) : "";
        // Rows are filled only when the keys run A-D (four options, fifth row hidden) or A-E
        // (five, fifth shown); otherwise the option texts stay empty and the fifth row hidden.
        viewHolder.tv_1.setText("");
        viewHolder.tv_2.setText("");
        viewHolder.tv_3.setText("");
        viewHolder.tv_4.setText("");
        viewHolder.tv_5.setText("");
        // Hidden by default, so a recycled row that showed five options does not keep its fifth
        // slot for a four-option item.
        viewHolder.rl_55.setVisibility(View.GONE);
        if (list.size() == 4) {
            // Each element only has to contain its letter somewhere, checked in order A to D; if
            // any check fails, the four texts stay empty.
            if ((option0.contains("A") && option1.contains("B") && option2.contains("C") && option3.contains("D"))) {
                viewHolder.rl_55.setVisibility(View.GONE);
                // substring(5, length-1) cuts the text out of an element shaped like "A":"text":
                // the first five characters are the quoted key, the colon and the opening quote,
                // and the last one is the closing quote. For "A":"red" (length 9) it takes indices
                // 5..7, giving red.
                if (list.get(0).substring(5, list.get(0).length()-1).contains(keyword)) {
                    setTextColors(list.get(0).substring(5, list.get(0).length()-1), viewHolder.tv_1);
                } else {
                    viewHolder.tv_1.setText(list.get(0).substring(5, list.get(0).length()-1));
                }
                if (list.get(1).substring(5, list.get(1).length()-1).contains(keyword)) {
                    setTextColors(list.get(1).substring(5, list.get(1).length()-1), viewHolder.tv_2);
                } else {
                    viewHolder.tv_2.setText(list.get(1).substring(5, list.get(1).length()-1));
                }
                if (list.get(2).substring(5, list.get(2).length()-1).contains(keyword)) {
                    setTextColors(list.get(2).substring(5, list.get(2).length()-1), viewHolder.tv_3);
                } else {
                    viewHolder.tv_3.setText(list.get(2).substring(5, list.get(2).length()-1));
                }
                if (list.get(3).substring(5, list.get(3).length()-1).contains(keyword)) {
                    setTextColors(list.get(3).substring(5, list.get(3).length()-1), viewHolder.tv_4);
                } else {
                    viewHolder.tv_4.setText(list.get(3).substring(5, list.get(3).length()-1));
                }

            }
        } else if (list.size() == 5) {
            String option4 = list.get(4);
            // Same key check as the four-option case plus E; only when every key passes is the
            // fifth row shown and filled.
            if ((option0.contains("A") && option1.contains("B") && option2.contains("C") && option3.contains("D")&&option4.contains("E"))) {
                viewHolder.rl_55.setVisibility(View.VISIBLE);
                if (list.get(0).substring(5, list.get(0).length()-1).contains(keyword)) {
                    setTextColors(list.get(0).substring(5, list.get(0).length()-1), viewHolder.tv_1);
                } else {
                    viewHolder.tv_1.setText(list.get(0).substring(5, list.get(0).length()-1));
                }
                if (list.get(1).substring(5, list.get(1).length()-1).contains(keyword)) {
                    setTextColors(list.get(1).substring(5, list.get(1).length()-1), viewHolder.tv_2);
                } else {
                    viewHolder.tv_2.setText(list.get(1).substring(5, list.get(1).length()-1));
                }
                if (list.get(2).substring(5, list.get(2).length()-1).contains(keyword)) {
                    setTextColors(list.get(2).substring(5, list.get(2).length()-1), viewHolder.tv_3);
                } else {
                    viewHolder.tv_3.setText(list.get(2).substring(5, list.get(2).length()-1));
                }
                if (list.get(3).substring(5, list.get(3).length()-1).contains(keyword)) {
                    setTextColors(list.get(3).substring(5, list.get(3).length()-1), viewHolder.tv_4);
                } else {
                    viewHolder.tv_4.setText(list.get(3).substring(5, list.get(3).length()-1));
                }
                if (list.get(4).substring(5, list.get(4).length()-1).contains(keyword)) {
                    setTextColors(list.get(4).substring(5, list.get(4).length()-1), viewHolder.tv_5);
                } else {
                    viewHolder.tv_5.setText(list.get(4).substring(5, list.get(4).length()-1));
                }
            }
        }
        // A new listener replaces the previous one on every bind, so the captured position matches
        // the item now shown in the recycled row.
        viewHolder.serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast needs infoList to be an ArrayList with Parcelable elements;
                // SearchWActivity passes its ArrayList of SouXi. The receiver gets the full result
                // list under "shu" and the tapped index under "pos".
                bundle.putParcelableArrayList("shu", (ArrayList<? extends Parcelable>) infoList);
                bundle.putInt("pos", position);
                MyApplication.openActivity(context, SearchDaTiActivity.class, bundle);

            }
        });
        return view;
    }

    //搜索字符串变颜色
    private void setTextColors(String name, TextView view) {
        if (name == null && name.length() <= 0) {
            return;
        }
        // indexOf runs on the padded text, so the returned index already counts the four leading
        // spaces and can go straight into setSpan.
        String paddedName = "\u3000\u3000\u3000\u3000"+name;
        //返回paddedName中搜索字符串的开始角标
        int i = paddedName.indexOf(keyword);

        SpannableString spannableString = new SpannableString(paddedName);

        // Only one span is made, so only the first occurrence of keyword is coloured, even when
        // the text contains it more than once.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CF1C1C"));

        // The span covers [i, i+keyword.length()). For name "abc" and keyword "b", i is 5 and chars
        // 5..6 turn red. The call needs paddedName to contain keyword; otherwise i is -1.
        spannableString.setSpan(colorSpan, i, i + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //输出显示
        view.setText(spannableString);
    }

    /**
     * Holds the views found once per inflated row; getView stores it with setTag and gets it back
     * with getTag when the row is reused.
     */
    class ViewHolder {
        RelativeLayout rl_title_name, rl_11, rl_22, rl_33, rl_44, rl_55;
        TextView tv_type, tv_name, tv_1, tv_2, tv_3, tv_4, tv_5;
        LinearLayout serch;

    }
}
