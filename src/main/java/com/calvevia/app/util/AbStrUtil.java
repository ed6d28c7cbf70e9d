package com.calvevia.app.util;

import android.widget.EditText;

public class AbStrUtil {

    /**
     * The field's text with leading and trailing blanks removed, so "  138 " gives "138".
     */
    public static String etTostr(EditText et) {
        return et.getText().toString().trim();
    }
}
