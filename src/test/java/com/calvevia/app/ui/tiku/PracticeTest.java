/*
 * Practises chapters of set 生理学. chapter() logs in, opens the 专业课 tab, unlocks the set with one
 * share and opens the named chapter. Later tests also reuse it to reach a question's comments. The
 * tests answer wrongly and hand in, bookmark and unbookmark a question in the on-device store that
 * kept() counts, and send a question to a teacher. Results are checked against backend reads made
 * through post.
 */
package com.calvevia.app.ui.tiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.ui.wenda.TiWenActivity;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.view.NoPreloadViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.calvevia.Host.post;
import static com.calvevia.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practise a chapter and hand in; bookmark a question; ask a teacher about it. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** Opens a chapter of set 生理学: home's 专业课 page, the set (unlocked by one share), the chapter's row in the set screen. */
    public static DaTiActivity chapter(String name) throws Exception {
        Activity main = HomeTest.home();
        View root = main.getWindow().getDecorView();
        Host.click(main, R.id.menu_three);
        HomeTest.share(root, "生理学");
        HomeTest.tap(root, "生理学");
        XiTiActivity set = Host.next(XiTiActivity.class);
        // The row is matched on both the tv_name id and the exact name, so the same text shown
        // elsewhere on the screen is not tapped; rl is the row's clickable area.
        Host.row(Host.find(set.getWindow().getDecorView(), t -> t.getId() == R.id.tv_name && name.equals(t.getText().toString()))).findViewById(R.id.rl).performClick();
        DaTiActivity a = Host.next(DaTiActivity.class);
        Host.settle();
        return a;
    }

    @Test
    public void wrongAnswerShowsExplanationAndHandInKeepsIt() throws Exception {
        DaTiActivity a = chapter("血液");
        assertTrue(HomeTest.find(a.getWindow().getDecorView(), "　　　　　红细胞的主要功能是") != null);
        Host.click(a, R.id.rl_22);
        Host.settle();
        // A wrong choice marks the option ×, fills in the explanation and shows its panel.
        assertEquals("×", text(a, R.id.tv_22));
        assertEquals("红细胞运输氧气", text(a, R.id.tv_text_jiedu));
        assertTrue(a.findViewById(R.id.rl_text).isShown());
        Host.click(a, R.id.image_back);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Leaving asks for confirmation and summarises this session's answers: one answered, none
        // right, one wrong.
        assertEquals("已答1题，答对0题，答错1题", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the looper idle and settle run before the finishing check.
        Host.settle();
        assertTrue(a.isFinishing());
        // After the hand-in, the backend's list for the user must hold question 5003.
        assertTrue(post("ques/show_tk", "user_id", MyApplication.id).contains("\"5003\""));
        // A new screen from the same chapter intent starts at zero answered, so the summary covers
        // only the current screen.
        DaTiActivity again = Host.start(a.getIntent());
        Host.settle();
        Host.click(again, R.id.image_back);
        assertEquals("已答0题，答对0题，答错0题", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    /** The favourites kept on the device for a question. */
    static long kept(String tiid) {
        // Counts only rows of type "1", the favourites, for the question id; the wrong-book test
        // seeds type "0" rows, which are not counted here.
        return DaoUtilsStore.getInstance().getUserDaoUtils().queryAll().stream().filter(b -> b.getTiid().equals(tiid) && b.getType().equals("1")).count();
    }

    @Test
    public void bookmarkOfAWronglyAnsweredQuestionIsKeptAndUndone() throws Exception {
        // Empties the device store so every count below starts from zero.
        DaoUtilsStore.getInstance().getUserDaoUtils().deleteAll();
        DaTiActivity a = chapter("血液");
        Host.click(a, R.id.rl_22);
        NoPreloadViewPager pager = a.findViewById(R.id.viewPager);
        // The pager moves to the next question and back, so the question is bookmarked after it
        // has been answered wrongly and shown again.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals("收藏", text(a, R.id.shoucang_tv));
        Host.click(a, R.id.shoucang);
        assertEquals("已收藏", text(a, R.id.shoucang_tv));
        assertEquals(1, kept("5003"));
        Host.click(a, R.id.shoucang);
        assertEquals("收藏", text(a, R.id.shoucang_tv));
        assertEquals(0, kept("5003"));
        // One row is left even though no favourite is, so answering wrongly stored a row of
        // another type, and unbookmarking removed only the favourite.
        assertEquals(1, DaoUtilsStore.getInstance().getUserDaoUtils().queryAll().size());
    }

    @Test
    public void questionToTeacherReachesBackend() throws Exception {
        DaTiActivity a = chapter("血液");
        Host.click(a, R.id.tiwen);
        Intent i = Host.nextStarted();
        assertEquals("wttw", i.getStringExtra("type"));
        // The ask intent carries the question type and the position string of the open question.
        assertEquals("1/2", i.getStringExtra("title_sort"));
        TiWenActivity ask = Host.start(i);
        ((EditText) ask.findViewById(R.id.et_content)).setText("为什么选A");
        Host.click(ask, R.id.tv_right);
        Host.settle();
        assertTrue(ask.isFinishing());
        // Reads the first page of the user's questions back; the assert message prints the
        // response on failure. It must hold both the typed text and the question's stem.
        String mine = post("answer/my_user_answer", "user_id", MyApplication.id, "p", "1");
        assertTrue(mine, mine.contains("为什么选A") && mine.contains("红细胞的主要功能是"));
    }
}
