package com.calvevia.app.ui.wenda;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvevia.Host;
import com.calvevia.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.clickRow;
import static com.calvevia.Host.next;
import static com.calvevia.Host.popup;
import static com.calvevia.Host.row;
import static com.calvevia.Host.see;

/** Jobs F9-F13: browse Q&A, teachers and their answers, ask, quick Q&A, my questions. */
@RunWith(RobolectricTestRunner.class)
public class WenDaTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    static void type(PopupWindow popup, String text) {
        ((EditText) popup.getContentView().findViewById(R.id.edit_content)).setText(text);
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
    }

    static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    @Test
    public void allQuestionsListAndOpensTeachers() throws Exception {
        Host.login("13800000000");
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
        Host.login("13800000000");
        MSXZActivity teachers = start(MSXZActivity.class, "type", "msxz");
        row(see(teachers, "王老师")).findViewById(R.id.go).performClick();
        TiWenActivity ask = next(TiWenActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("心肌细胞有何特点");
        Host.click(ask, R.id.tv_right);
        Host.waitUntil("the question sent", ask::isFinishing);

        Host.login("13800000002");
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
        Host.login("13800000000");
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
        Host.login("13800000000");
        MyWDActivity mine = start(MyWDActivity.class);
        see(mine, "动作电位怎么理解？");
        Host.click(mine, R.id.meun_rl2);
        see(mine, "政治什么时候开始？");
    }
}
