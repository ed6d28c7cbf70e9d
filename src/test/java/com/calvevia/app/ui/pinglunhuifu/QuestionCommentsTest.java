/*
 * On the comment screen of chapter 细胞's first question, the test likes a seeded comment, posts and
 * then deletes its own comment, and replies twice to the seeded comment. It then moves on to the
 * all-replies screen to reply to a reply and like it. row() climbs from a shown text to its
 * RecyclerView row, so buttons are taken from that row and not from the first match on the screen.
 * Each popup is read through Host.popup right after the tap that opens it.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.ui.tiku.PracticeTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvevia.Host.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Read, like, write and delete comments on a question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCommentsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        // HomeTest.find returns null when no view shows the text. The text must also sit inside a
        // RecyclerView row, or the climb passes the decor view, whose parent is not a View, and
        // the cast throws.
        View v = HomeTest.find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void likeWriteAndDeleteOwnComment() throws Exception {
        Host.click(PracticeTest.chapter("细胞"), R.id.liaotian); // its first question, 5001
        DTPingLunDetailActivity a = Host.next(DTPingLunDetailActivity.class);
        Host.settle();
        View root = a.getWindow().getDecorView();
        row(root, "这题记住了").findViewById(R.id.iv_zan).performClick();
        Host.settle();
        // After one tap the seeded comment's count must read 2; the row is looked up again after
        // settling instead of reusing the earlier view.
        assertEquals("2", ((TextView) row(root, "这题记住了").findViewById(R.id.tv_zan_num)).getText().toString());

        Host.click(a, R.id.tv_comment);
        ((EditText) popup().getContentView().findViewById(R.id.edit_content)).setText("我也记住了");
        popup().getContentView().findViewById(R.id.tv_finish).performClick();
        Host.settle();
        // The toast is the only sign here that the post was accepted.
        assertEquals("评论成功", Host.lastToast());
        row(root, "我也记住了").findViewById(R.id.txt_text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on the comment text opens a popup whose tv3 entry deletes it, as the null
        // check after it proves.
        popup().getContentView().findViewById(R.id.tv3).performClick();
        Host.settle();
        assertNull(HomeTest.find(root, "我也记住了"));
        // Deleting the test's own comment must leave the seeded comment's like count at 2.
        assertEquals("2", ((TextView) row(root, "这题记住了").findViewById(R.id.tv_zan_num)).getText().toString());

        for (String text : new String[]{"我也这么记", "补充一句"}) {
            row(root, "这题记住了").findViewById(R.id.tv_reply).performClick();
            ((EditText) popup().getContentView().findViewById(R.id.edit_content)).setText(text);
            popup().getContentView().findViewById(R.id.tv_finish).performClick();
            Host.settle();
        }
        // After two replies the link reads 查看3条评论, and the all-replies screen then shows
        // 脂质双分子层是基础, so the seeded comment already had one reply: 1 + 2 = 3.
        HomeTest.tap(root, "查看3条评论");
        DaTiQBPLActivity all = Host.next(DaTiQBPLActivity.class);
        Host.see(all, "全部回复（3）");
        Host.row(Host.see(all, "脂质双分子层是基础")).findViewById(R.id.tv_reply).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.edit_content)).setText("回复这条回复");
        popup().getContentView().findViewById(R.id.tv_finish).performClick();
        // A reply to a reply counts toward the same total, taking it from 3 to 4.
        Host.see(all, "全部回复（4）");
        Host.click(all, R.id.iv_zan);
        Host.settle();
        // A new screen is started from the same intent, so the like must show on a fresh screen
        // and not only on the tapped one.
        all = Host.start(all.getIntent());
        Host.settle();
        assertEquals("1", Host.text(all, R.id.tv_zan_num));
    }
}
