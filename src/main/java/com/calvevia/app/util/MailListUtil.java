package com.calvevia.app.util;

import android.content.Context;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.os.Build;
import android.provider.ContactsContract;

import com.calvevia.app.bean.MailListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the phone's contacts (READ_CONTACTS must be granted) and hands them to the callback.
 */
public class MailListUtil {
    private final Context context;
    private final MailListCallBack callBack;

    public MailListUtil(Context context, MailListCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * One entry per phone number, with the number's spaces and dashes removed, so a contact with
     * two numbers gives two entries.
     */
    public void getMailList() {
        List<MailListBean> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MailListBean bean = new MailListBean();
                bean.name = cursor.getString(0);
                bean.phoneNum = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                bean.sortLetter = sortLetter(bean.name);
                list.add(bean);
            }
        }
        callBack.MailList(list);
    }

    /**
     * The upper-case first letter of the name, with Chinese characters read as pinyin (Android 10
     * and later), e.g. "bob" gives "B" and "张三" gives "Z"; "#" when it is no letter A to Z.
     */
    static String sortLetter(String name) {
        String latin = name == null ? "" : name.trim();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(latin).trim();
        }
        String first = latin.isEmpty() ? "#" : latin.substring(0, 1).toUpperCase(Locale.ROOT);
        return first.matches("[A-Z]") ? first : "#";
    }

    public interface MailListCallBack {
        void MailList(List<MailListBean> mailList);
    }
}
