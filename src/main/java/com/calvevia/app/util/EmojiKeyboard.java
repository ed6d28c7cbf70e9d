package com.calvevia.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel of the chat screen. The switch button toggles between the soft keyboard and a grid
 * of emoji under the input; a tapped emoji is typed into the input at the cursor. Opening the panel
 * scrolls the message list to its last row, and touching the input closes the panel.
 */
public class EmojiKeyboard {
    private final Activity activity;
    private final EditText editText;

    public EmojiKeyboard(Activity activity, EditText editText, LinearLayout emojiPanel, ImageView switchView, ListView listView) {
        this.activity = activity;
        this.editText = editText;
        List<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(8);
        gridView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, emojis));
        gridView.setOnItemClickListener((parent, view, position, id) ->
                editText.getText().insert(Math.max(editText.getSelectionStart(), 0), emojis.get(position)));
        emojiPanel.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 200)));
        emojiPanel.setVisibility(View.GONE);
        switchView.setOnClickListener(v -> {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
                showSoftInput();
            } else {
                hideSoftInput();
                emojiPanel.setVisibility(View.VISIBLE);
                listView.setSelection(listView.getCount() - 1);
            }
        });
        editText.setOnTouchListener((v, event) -> {
            emojiPanel.setVisibility(View.GONE);
            return false;
        });
    }

    private void showSoftInput() {
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
