package com.calvevia.app.ui.wenda;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs F9-F13: browse Q&A, teachers and their answers, ask, quick Q&A, my questions. */
@RunWith(RobolectricTestRunner.class)
public class WenDaTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    static void login(String phone) {
        LoginActivity a = Host.start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pass)).setText("123456");
        Host.click(a, R.id.tv_login);
        Host.nextStarted();
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static View see(View root, String text) {
        TextView[] t = new TextView[1];
        Host.waitUntil(text, () -> (t[0] = find(root, text)) != null && t[0].isShown());
        return t[0];
    }

    static View see(Activity a, String text) {
        return see(a.getWindow().getDecorView(), text);
    }

    /** The list row holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    static void clickRow(View v) {
        View r = row(v);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
    }

    static void type(PopupWindow popup, String text) {
        ((EditText) popup.getContentView().findViewById(R.id.edit_content)).setText(text);
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
    }

    static PopupWindow popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent i = Host.nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Host.start(i);
    }

    static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    @Test
    public void allQuestionsListAndOpensTeachers() throws Exception {
        login("13800000000");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment f = new NWWDFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        see(host, "动作电位怎么理解？");
        see(host, "复试准备什么？");
        f.getView().findViewById(R.id.menu_mszx_rl).performClick();
        MSXZActivity teachers = next(MSXZActivity.class);
        see(teachers, "王老师");
    }

    @Test
    public void askTeacherThenTeacherAnswers() throws Exception {
        login("13800000000");
        MSXZActivity teachers = start(MSXZActivity.class, "type", "msxz");
        row(see(teachers, "王老师")).findViewById(R.id.go).performClick();
        TiWenActivity ask = next(TiWenActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("心肌细胞有何特点");
        Host.click(ask, R.id.tv_right);
        Host.waitUntil("the question sent", ask::isFinishing);

        login("13800000002");
        teachers = start(MSXZActivity.class, "type", "msxz");
        clickRow(see(teachers, "王老师"));
        WDMSContentActivity page = next(WDMSContentActivity.class);
        row(see(page, "心肌细胞有何特点")).findViewById(R.id.hd_dyll).performClick();
        type(popup(), "自律性和传导性");
        Host.waitUntil("reply", () -> "评论成功".equals(Host.lastToast()));
        Host.settle();
        row(see(page, "心肌细胞有何特点")).findViewById(R.id.hd_dyll).performClick();
        see(page, "自律性和传导性");
    }

    @Test
    public void quickQuestionsReplyAndAsk() throws Exception {
        login("13800000000");
        KWKDActivity quick = start(KWKDActivity.class);
        row(see(quick, "每天学几个小时合适？")).findViewById(R.id.hf4_name).performClick();
        KWKDAllReplyActivity all = next(KWKDAllReplyActivity.class);
        see(all, "八小时左右");
        Host.click(all, R.id.tv_comment);
        type(popup(), "六小时够了");
        see(all, "六小时够了");

        Host.click(quick, R.id.wltw);
        TiWenActivity ask = next(TiWenActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("英语作文怎么练");
        Host.click(ask, R.id.tv_right);
        Host.waitUntil("the question sent", ask::isFinishing);
        see(start(KWKDActivity.class), "英语作文怎么练");
    }

    @Test
    public void myQuestionsBothPages() {
        login("13800000000");
        MyWDActivity mine = start(MyWDActivity.class);
        see(mine, "动作电位怎么理解？");
        Host.click(mine, R.id.meun_rl2);
        see(mine, "政治什么时候开始？");
    }
}
