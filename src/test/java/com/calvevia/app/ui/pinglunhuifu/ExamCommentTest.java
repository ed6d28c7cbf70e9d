/*
 * Drives an exam's comment thread end to end against the backend that backend() prepares once for
 * the class. The first test taps the exam page's comment count, checks the flag the comment screen
 * is opened with, posts a comment through the popup editor and likes it. The second test posts two
 * replies, each on a comment screen newly opened from the same exam page through comments(). It
 * then follows the reply link of the list's third child to the all-replies screen and checks its
 * header and total.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiListActivity;
import com.calvevia.app.ui.shouye.HomeTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Comment on an exam from its page, then like the comment. */
@RunWith(RobolectricTestRunner.class)
public class ExamCommentTest {

    /**
     * Runs once for the whole class, before either test.
     */
    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** The comments the exam page opens from its comment count. */
    private static PingLunActivity comments(DaTiKaoShiListActivity exam) throws Exception {
        Host.click(exam, R.id.pl);
        PingLunActivity a = Host.next(PingLunActivity.class);
        Host.settle();
        // Idling the main looper after settling lets work posted to the main thread run before the
        // caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void commentOnExamAndLikeIt() throws Exception {
        DaTiKaoShiListActivity exam = HomeTest.open(R.id.rb_4);
        Host.click(exam, R.id.pl);
        // The intent is checked before it is started; getIntExtra's default of 0 makes a missing
        // flag fail the assert instead of passing.
        Intent open = Host.nextStarted();
        assertEquals(2, open.getIntExtra("flag", 0));
        PingLunActivity comments = Host.start(open);
        Host.settle();
        Host.click(comments, R.id.tv_comment);
        // The editor is a PopupWindow, so it is found as the application's latest popup and must
        // be read right after the tap that shows it.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edit_content)).setText("这套模拟题很贴近真题");
        pop.findViewById(R.id.tv_finish).performClick();
        Host.settle();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns the first txt_text in the tree, so the new comment is expected to
        // be the first one shown.
        assertEquals("这套模拟题很贴近真题", ((TextView) comments.findViewById(R.id.txt_text)).getText().toString());

        comments.findViewById(R.id.iv_zan).performClick();
        Host.settle();
        // One tap must bring the like count to exactly 1.
        assertEquals("1", ((TextView) comments.findViewById(R.id.tv_zan_num)).getText().toString());
    }

    @Test
    public void replyToCommentThenReadAllReplies() throws Exception {
        DaTiKaoShiListActivity exam = HomeTest.open(R.id.rb_3);
        // Each pass opens a new comment screen from the exam page, so the second reply is posted
        // from a different screen than the first; after each post the first reply's text must be
        // shown.
        for (String text : new String[]{"我也觉得", "第三条回复"}) {
            PingLunActivity a = comments(exam);
            a.findViewById(R.id.tv_reply).performClick();
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) pop.findViewById(R.id.edit_content)).setText(text);
            pop.findViewById(R.id.tv_finish).performClick();
            Host.settle();
            Host.see(a, "我也觉得");
        }
        ListView replies = comments(exam).findViewById(R.id.myListview);
        // The list's third child, index 2, is expected to link to three replies.
        TextView more = replies.getChildAt(2).findViewById(R.id.tv_reply);
        assertEquals("查看3条评论", more.getText().toString());
        more.performClick();
        QuanBuPingLunActivity all = Host.start(Host.nextStarted());
        Host.settle();
        // The all-replies screen shows its parent comment on top and counts the replies in its
        // total.
        assertEquals("这套真题偏难", ((TextView) all.findViewById(R.id.txt_text)).getText().toString());
        assertEquals("全部回复（3）", ((TextView) all.findViewById(R.id.tv_total)).getText().toString());
    }
}
