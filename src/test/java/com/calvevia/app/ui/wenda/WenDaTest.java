/*
 * Walks the 你问我答 forum through the seeded accounts. The tests browse questions and open the
 * teacher list, ask a teacher as one account and answer as another, and reply to and ask quick
 * questions. Another test checks both pages of the user's own questions. qa() opens the forum's
 * question page and one entry from its header. type() fills the popup editor and sends it. Most
 * tests log in, then start MainActivity by class rather than from the intent login returns.
 */
package com.calvevia.app.ui.wenda;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.viewpager.widget.ViewPager;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.clickRow;
import static com.calvevia.Host.next;
import static com.calvevia.Host.popup;
import static com.calvevia.Host.row;
import static com.calvevia.Host.see;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browse Q&A, teachers and their answers, ask, quick Q&A, my questions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // rows of a long list all on screen
public class WenDaTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * Sets the popup's editor text and presses its finish button; the popup must be the one just
     * opened.
     */
    static void type(PopupWindow popup, String text) {
        ((EditText) popup.getContentView().findViewById(R.id.edit_content)).setText(text);
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
    }

    /** Main › Forum › 你问我答, then the entry of this id in its header. */
    static void qa(int entry) {
        // Started by class with no extras, so the account set by the last Host.login call is used.
        MainActivity host = Host.start(MainActivity.class);
        Host.click(host, R.id.rb_4);
        // Clears the queued permission request so next() later finds the screen the entry opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        see(host, "你问我答").performClick();
        Host.click(host, entry);
    }

    @Test
    public void allQuestionsListAndOpensTeachers() throws Exception {
        Host.login("13800000000");
        MainActivity host = Host.start(MainActivity.class);
        Host.click(host, R.id.rb_4);
        see(host, "你问我答").performClick();
        // The answer is looked for only inside this question's row, so text from other rows cannot
        // satisfy the check.
        View q = row(see(host, "动作电位怎么理解？"));
        see(q, "展开名师答疑");
        q.findViewById(R.id.hd_dyll).performClick();
        // The answer text is expected only after hd_dyll is tapped.
        see(q, "从离子流动角度理解。");
        see(host, "复试准备什么？");
        Host.click(host, R.id.menu_mszx_rl);
        MSXZActivity teachers = next(MSXZActivity.class);
        see(teachers, "王老师");
    }

    @Test
    public void askTeacherThenTeacherAnswers() throws Exception {
        Host.login("13800000000");
        qa(R.id.menu_mszx_rl);
        MSXZActivity teachers = next(MSXZActivity.class);
        row(see(teachers, "王老师")).findViewById(R.id.go).performClick();
        TiWenActivity ask = next(TiWenActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("心肌细胞有何特点");
        Host.click(ask, R.id.tv_right);
        // The send is awaited until the ask screen finishes.
        Host.waitUntil("the question sent", ask::isFinishing);

        // A second account opens the same teacher's page and answers the question just asked.
        Host.login("13800000002");
        qa(R.id.menu_mszx_rl);
        teachers = next(MSXZActivity.class);
        clickRow(see(teachers, "王老师"));
        WDMSContentActivity page = next(WDMSContentActivity.class);
        row(see(page, "心肌细胞有何特点")).findViewById(R.id.hd_dyll).performClick();
        type(popup(), "自律性和传导性");
        // The reply is awaited through its toast, then the screen is settled before the row is
        // read again.
        Host.waitUntil("reply", () -> "评论成功".equals(Host.lastToast()));
        Host.settle();
        // Tapping hd_dyll again must now show the posted answer.
        row(see(page, "心肌细胞有何特点")).findViewById(R.id.hd_dyll).performClick();
        see(page, "自律性和传导性");
    }

    @Test
    public void quickQuestionsReplyAndAsk() throws Exception {
        Host.login("13800000000");
        MainActivity host = Host.start(MainActivity.class);
        Host.click(host, R.id.rb_4);
        see(host, "你问我答").performClick();
        Host.click(host, R.id.menu_kwkd_rl);
        KWKDActivity quick = next(KWKDActivity.class);
        see(quick, "细胞膜的主要成分是"); // the bank question a quick question was asked about
        row(see(quick, "每天学几个小时合适？")).findViewById(R.id.hf4_name).performClick();
        KWKDAllReplyActivity all = next(KWKDAllReplyActivity.class);
        see(all, "八小时左右");
        Host.click(all, R.id.tv_comment);
        type(popup(), "六小时够了");
        // The new reply must show on the all-replies screen without reopening it.
        see(all, "六小时够了");

        // The earlier quick screen is still used to open the ask screen.
        Host.click(quick, R.id.wltw);
        TiWenActivity ask = next(TiWenActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("英语作文怎么练");
        Host.click(ask, R.id.tv_right);
        Host.waitUntil("the question sent", ask::isFinishing);
        // A new quick screen is opened from the main screen so the list includes the question just
        // asked.
        Host.click(host, R.id.menu_kwkd_rl);
        quick = next(KWKDActivity.class);
        View reply = row(see(quick, "英语作文怎么练")).findViewById(R.id.hf_img);
        org.junit.Assert.assertTrue(reply.isShown()); // no answer yet, and the reply icon shows
        reply.performClick();
        type(popup(), "每天一篇");
        see(quick, "每天一篇");
    }

    @Test
    public void myQuestionsBothPages() throws Exception {
        Host.login("13800000000");
        MainActivity host = Host.start(MainActivity.class);
        Host.click(host, R.id.rb_3);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        Host.click(host, R.id.wdwd); // 我的问答 on the messages tab's notices page
        MyWDActivity mine = next(MyWDActivity.class);
        see(mine, "动作电位怎么理解？");
        Host.click(mine, R.id.meun_rl2);
        see(mine, "政治什么时候开始？");
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(0); // swiped back to the first page
        // After the swipe back, the first page's indicator shows and the second's is gone, so the
        // indicators follow page changes and not only taps.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.meun_img1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.meun_img2).getVisibility());
    }
}
