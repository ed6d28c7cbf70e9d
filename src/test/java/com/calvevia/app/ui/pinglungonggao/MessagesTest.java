/*
 * Walks through the messages tab: notices with their unread marks, comment counts and collecting,
 * replies on question comments, and forum replies in both directions. Tests switch accounts with
 * Host.login and then check that a reply one account sent is seen by another account or stored by
 * the backend. Shared statics fill and send the edit_content/tv_finish box used by every comment
 * and reply, turn a ViewPager, and open the question-comment screen from a fresh MainActivity.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.login.AccountTest;
import com.calvevia.app.ui.luntan.LuntanDetailActivity;
import com.calvevia.app.ui.mine.MyCollectActivity;
import com.calvevia.app.ui.tiku.SingleTiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvevia.Host.clickRow;
import static com.calvevia.Host.nextStarted;
import static com.calvevia.Host.popup;
import static com.calvevia.Host.row;
import static com.calvevia.Host.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notices + comment; replies on my question comments; forum replies to me / my posts. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs once for the class. Each test logs in on its own, since two of them switch accounts
     * midway.
     */
    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * Works on any root view holding edit_content and tv_finish, so the same call fills both
     * dialogs and popup windows.
     */
    static void type(View box, String text) {
        ((EditText) box.findViewById(R.id.edit_content)).setText(text);
        box.findViewById(R.id.tv_finish).performClick();
    }

    static void page(Activity a, int id, int i) {
        ((ViewPager) a.findViewById(id)).setCurrentItem(i);
    }

    /** Main › Messages, then 题库评论 on its notices page. */
    static MyMessageActivity questionComments() throws Exception {
        // Starts a new MainActivity on every call, so after Host.login switches accounts the
        // second call shows the screen for the new user. Pending starts are cleared before tkpl is
        // tapped, so Host.next reads the screen that tap opened.
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main, R.id.tkpl);
        return Host.next(MyMessageActivity.class);
    }

    @Test
    public void noticesBadgesAndComment() throws Exception {
        Host.login("13800000000");
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3); // the messages tab opens on its notices page
        View notice = see(main, "新题库上线");
        // The num mark must be visible for a notice that has not been opened. The end of the test
        // expects it to be INVISIBLE once the notice has been viewed.
        assertEquals(View.VISIBLE, row(notice).findViewById(R.id.num).getVisibility()); // not opened yet
        assertTrue(Host.find(row(see(main, "以往")), "系统升级公告") != null); // the newest is not repeated among past notices
        assertEquals(View.VISIBLE, main.findViewById(R.id.tkpl_num).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.wdwd_num).getVisibility());
        clickRow(notice);
        Intent open = nextStarted(NoticeContentActivity.class);
        assertEquals("652", open.getStringExtra("id"));
        NoticeContentActivity content = Host.start(open);
        Host.settle();
        // The comment count is the second child of iv_ping_num's parent, and it is read before any
        // comment is sent.
        android.view.ViewGroup badge = (android.view.ViewGroup) content.findViewById(R.id.iv_ping_num).getParent();
        int before = Integer.parseInt(((android.widget.TextView) badge.getChildAt(1)).getText().toString());
        for (String text : new String[]{"升级后更快了", "好用"}) {
            Host.click(content, R.id.tv_comment);
            // Each loop taps tv_comment again and takes the first shown dialog that holds
            // edit_content as the comment box.
            View box = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().map(d -> d.getWindow().getDecorView())
                    .filter(v -> v.findViewById(R.id.edit_content) != null).findFirst().get();
            type(box, text);
            // Waits for 评论成功 so the second comment is sent only after the first one has succeeded.
            Host.waitUntil("comment", () -> "评论成功".equals(Host.lastToast()));
            Host.settle();
        }
        // before + 2 is added as ints before + "" turns the sum into text, so a count of 3 must
        // read 5.
        assertEquals(before + 2 + "", ((android.widget.TextView) badge.getChildAt(1)).getText().toString());
        Host.click(content, R.id.iv_collect);
        Host.waitUntil("collected", () -> "收藏成功".equals(Host.lastToast()));
        // The first MainActivity is reused to reach the collect list, which must contain the
        // notice just collected.
        Host.click(main, R.id.rb_5);
        Host.click(main, R.id.ll_collect_fragment_mine);
        see(Host.next(MyCollectActivity.class), "新题库上线");
        // A new MainActivity reloads the tab, where the num mark of the viewed notice must now be
        // INVISIBLE.
        main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3);
        assertEquals(View.INVISIBLE, row(see(main, "新题库上线")).findViewById(R.id.num).getVisibility());
    }

    @Test
    public void questionCommentsAndRepliesToMe() throws Exception {
        Host.login("13800000000");
        MyMessageActivity mine = questionComments();
        // Tapping a comment's tv_content must open SingleTiActivity for question 5007.
        row(see(mine, "心率乘搏出量")).findViewById(R.id.tv_content).performClick();
        Intent ti = nextStarted(SingleTiActivity.class);
        assertEquals("5007", ti.getStringExtra("id"));
        Host.start(ti);
        Host.click(mine, R.id.kf_tv);
        // After kf_tv, the row with 没错 offers huifu, and the popup it opens sends the reply.
        row(see(mine, "没错")).findViewById(R.id.huifu).performClick();
        type(popup().getContentView(), "谢谢确认");
        Host.settle();

        // The reply must be visible to 13800000001 after the same kf_tv tap, so the test logs in
        // as that account and opens the screen again.
        Host.login("13800000001");
        MyMessageActivity other = questionComments();
        Host.click(other, R.id.kf_tv);
        see(other, "谢谢确认");
    }

    @Test
    public void forumRepliesAndMyPosts() throws Exception {
        Host.login("13800000000");
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main, R.id.ltpl); // 论坛评论 on the notices page
        MyCommentActivity mine = Host.next(MyCommentActivity.class);
        // Tapping this row must open LuntanDetailActivity for post 402 with flag 2. Because
        // getIntExtra falls back to 0, a missing flag fails the check.
        row(see(mine, "推荐用人卫版")).performClick();
        Intent open = nextStarted(LuntanDetailActivity.class);
        assertEquals("402", open.getStringExtra("id"));
        assertEquals(2, open.getIntExtra("flag", 0));
        page(mine, R.id.viewPager, 1);
        row(see(mine, "请按时参加")).findViewById(R.id.tv_comment).performClick();
        type(popup().getContentView(), "准时到");
        Host.settle();
        // The reply sent from page 1 must be stored in the backend's reply list for 3009.
        assertTrue(Host.post("forum/get_all_reply", "id", "3009").contains("准时到"));
        row(see(mine, "复试名单公布")).performClick(); // a reply to me under a school article
        assertEquals("601", nextStarted(com.calvevia.app.ui.luntan.ShequSchoolDetailActivity.class).getStringExtra("id"));
        page(mine, R.id.viewPager, 2);
        // The list on page 2 belongs to a SchoolReplyFragment, picked by type from the fragment
        // manager so that see searches only that fragment's view.
        View school = mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SchoolReplyFragment).findFirst().get().getView();
        row(see(school, "加油")).findViewById(R.id.tv_comment).performClick();
        type(popup().getContentView(), "一起加油");
        Host.waitUntil("reply", () -> "评论成功".equals(Host.lastToast()));

        // A new user: no posts and no replies yet, so the pages show their empty state.
        Host.post("paywx/massage", "phnoe", "13900000012", "type", "1");
        // Registers 13900000012 in three steps. After paywx/massage, the code read through
        // AccountTest.sms goes to step one, and its info.rand value is the id that the next two
        // steps carry.
        String id = new org.json.JSONObject(Host.post("login/login_zhucev7_1", "phnoe", "13900000012", "code", AccountTest.sms("13900000012"), "pass", "123456")).getJSONObject("info").getString("rand");
        Host.post("login/login_zhucev7_2", "id", id, "di_qu", "北京", "s_id", "11", "z_id", "21", "bk_id", "13", "time", "2026-12-19");
        Host.post("login/login_zhucev7_3", "id", id, "u_name", "新同学12", "sex", "1");
        Host.login("13900000012");
        main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main, R.id.ltpl);
        see(Host.next(MyCommentActivity.class), "暂无数据");
    }
}
