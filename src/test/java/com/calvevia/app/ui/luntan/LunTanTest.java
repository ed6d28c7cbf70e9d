/*
 * Exercises the forum tab through its three pages, 帖子, 官方 and 学校. It covers likes and dislikes,
 * comment order and sorting, boards, commenting on and collecting school articles, writing,
 * deleting and searching posts, and topic pages. Each test logs in first. forum opens the main
 * screen on the named page, and the other helpers build on it: detail and write start from the 帖子
 * page, and search starts from its search box.
 */
package com.calvevia.app.ui.luntan;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.pinglunhuifu.CommentDetailActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.clickRow;
import static com.calvevia.Host.find;
import static com.calvevia.Host.next;
import static com.calvevia.Host.popup;
import static com.calvevia.Host.row;
import static com.calvevia.Host.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Experience, official and school forums, reading, commenting, topics, writing, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // rows of a long list all on screen
public class LunTanTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    static void comment(String text) {
        ((EditText) popup().getContentView().findViewById(R.id.edit_content)).setText(text);
        popup().getContentView().findViewById(R.id.tv_finish).performClick();
        Host.waitUntil("comment sent", () -> "评论成功".equals(Host.lastToast()));
    }

    /** The forum tab of the main screen, on its page with this title. */
    static MainActivity forum(String page) {
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_4);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        // The page tab is matched by its exact text anywhere in the window.
        find(main.getWindow().getDecorView(), t -> page.equals(t.getText().toString())).performClick();
        return main;
    }

    /** Post 401 (学长A's pinned 上岸 experience), opened from the forum's 帖子 page. */
    static LuntanDetailActivity detail() throws Exception {
        clickRow(see(forum("帖子"), "每天刷题两小时"));
        return next(LuntanDetailActivity.class);
    }

    /** The 帖子 page's 发帖 button opens the writing screen. */
    static PostActivity write() throws Exception {
        shown(forum("帖子").getWindow().getDecorView(), R.id.image_release1).performClick();
        return next(PostActivity.class);
    }

    /** The view with this id that is on screen (the 官方 page has a hidden one of the same id). */
    static View shown(View v, int id) {
        // Depth-first search that matches only a view with this id that is actually shown. A match
        // needs the view and all of its ancestors to be visible, which is what isShown checks.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void experiencePostsLikeAndOpen() throws Exception {
        MainActivity host = forum("帖子");
        View post = row(see(host, "生理学用哪本好？"));
        post.findViewById(R.id.img_zan).performClick();
        // The row is found again before every read and tap because the list can rebind after a
        // vote. The shown count goes from 1 after the like to -1 after the dislike.
        Host.waitUntil("like counted", () -> "1".equals(((TextView) row(find(host.getWindow().getDecorView(), "生理学用哪本好？")).findViewById(R.id.tv_zan_cai)).getText().toString()));
        row(find(host.getWindow().getDecorView(), "生理学用哪本好？")).findViewById(R.id.img_cai).performClick();
        Host.waitUntil("dislike counted", () -> "-1".equals(((TextView) row(find(host.getWindow().getDecorView(), "生理学用哪本好？")).findViewById(R.id.tv_zan_cai)).getText().toString()));
        clickRow(find(host.getWindow().getDecorView(), "生理学用哪本好？"));
        Intent open = Host.nextStarted();
        // The tapped row opens the post with id 402.
        assertEquals("402", open.getStringExtra("id"));
        LuntanDetailActivity page = Host.start(open);
        RecyclerView comments = page.findViewById(R.id.recyclerView);
        // By default the newest comment comes first. Choosing redu in the sort popup puts the most
        // liked comment first.
        Host.waitUntil("newest first", () -> comments.getChildCount() > 0 && find(comments.getChildAt(0), "配合习题集") != null);
        Host.click(page, R.id.paixu_tv);
        popup().getContentView().findViewById(R.id.redu).performClick();
        Host.waitUntil("most liked first", () -> find(comments.getChildAt(0), "推荐用人卫版") != null);
    }

    @Test
    public void officialForumAndBoard() throws Exception {
        MainActivity host = forum("官方");
        see(host, "提前联系导师。");
        Host.settle();
        // The message count stored under messagenumber must equal the count the server returns
        // from forumjy/get_ping_num.
        int replies = new JSONObject(Host.post("forumjy/get_ping_num")).getInt("num");
        assertEquals(replies, SharedPreferencesUtil.getSharePreInt(host, "messagenumber"));
        View plate = row(see(host, "官方公告"));
        RecyclerView plates = (RecyclerView) plate.getParent();
        // The board is opened by sending a down event and then an up event 50 ms apart to its
        // RecyclerView, at a point 5 px inside the row's top-left corner.
        float x = plate.getX() + 5, y = plate.getY() + 5;
        plates.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        plates.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        OfficialDetailActivity board = next(OfficialDetailActivity.class);
        see(board, "考试报名通知");
    }

    @Test
    public void schoolChannelArticleCommentAndCollect() throws Exception {
        MainActivity host = forum("学校");
        clickRow(see(host, "复试名单已公布"));
        ShequSchoolDetailActivity article = next(ShequSchoolDetailActivity.class);
        Host.settle();
        Host.click(article, R.id.tv_comment);
        comment("名单在哪看");
        Host.click(article, R.id.iv_collect);
        Host.waitUntil("collected", () -> "收藏成功".equals(Host.lastToast()));
        Host.click(article, R.id.iv_ping_num);
        see(next(SchoolPostCommentListActivity.class), "名单在哪看");
    }

    @Test
    public void readPostLikeSaveImageDeleteOwn() throws Exception {
        LuntanDetailActivity other = detail();
        see(other, "每天刷题两小时");
        Host.settle();
        ((ViewGroup) other.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.img).performLongClick();
        assertEquals("保存图片成功", Host.lastToast());

        PostActivity write = write();
        ((EditText) write.findViewById(R.id.et_title)).setText("待删");
        ((EditText) write.findViewById(R.id.et_content)).setText("稍后删除的帖子");
        Host.click(write, R.id.tv_right);
        Host.waitUntil("posted", write::isFinishing);
        // The new post is found through search and opened by tapping its ll view.
        row(see(search("稍后删除"), "稍后删除的帖子")).findViewById(R.id.ll).performClick();
        LuntanDetailActivity mine = Host.start(Host.nextStarted());
        see(mine, "稍后删除的帖子");
        Host.click(mine, R.id.zan);
        Host.waitUntil("like", () -> "1".equals(((TextView) mine.findViewById(R.id.tv_zan_cai)).getText().toString()));
        mine.findViewById(R.id.tv_content).performLongClick();
        // A long press on the content opens a popup whose tv3 item deletes the post. Afterwards a
        // new search must not find it.
        popup().getContentView().findViewById(R.id.tv3).performClick();
        Host.waitUntil("deleted", () -> "删除成功".equals(Host.lastToast()));
        LunTanSouSuoActivity search = search("稍后删除");
        Host.settle();
        assertNull(find(search.getWindow().getDecorView(), "稍后删除的帖子"));
    }

    @Test
    public void commentOnPostShowsInAllComments() throws Exception {
        LuntanDetailActivity post = detail();
        see(post, "很有帮助");
        Host.click(post, R.id.tv_comment);
        comment("感谢分享经验");
        see(post, "感谢分享经验");
        Host.click(post, R.id.tv_pinglun);
        see(next(CommentDetailActivity.class), "感谢分享经验");
    }

    @Test
    public void deletedOwnCommentLeavesAFullPageOfComments() throws Exception {
        clickRow(see(forum("官方"), "提前联系导师。"));
        LuntanDetailActivity post = next(LuntanDetailActivity.class);
        Host.settle();
        for (int i = 1; i <= 10; i++) { // ten comments fill the first page
            Host.click(post, R.id.tv_comment);
            comment("第" + i + "条评论");
            Host.settle();
        }
        // The newest of the ten comments is deleted with a long press and the popup's tv3 item,
        // and it must no longer be shown.
        see(post, "第10条评论").performLongClick();
        popup().getContentView().findViewById(R.id.tv3).performClick();
        Host.settle();
        assertNull(find(post.getWindow().getDecorView(), "第10条评论"));
    }

    @Test
    public void topicShowsItsPosts() throws Exception {
        LuntanDetailActivity post = detail();
        see(post, "上岸经验");
        Host.click(post, R.id.tv_huati);
        see(next(TieZiHuaTiActivity.class), "每天刷题两小时");
    }

    @Test
    public void writePostWithTopic() throws Exception {
        PostActivity write = write();
        Host.click(write, R.id.huati);
        // The topic picker's result is handed back with RESULT_OK. The topic label then shows the
        // chosen topic prefixed with #.
        Intent pick = shadowOf(write).getNextStartedActivity();
        HTSSActivity topics = Host.start(pick);
        see(topics, "参考书").performClick();
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        assertEquals("#参考书", ((TextView) write.findViewById(R.id.huati_tv)).getText().toString());
        ((EditText) write.findViewById(R.id.et_title)).setText("解剖怎么背");
        ((EditText) write.findViewById(R.id.et_content)).setText("求口诀");
        Host.click(write, R.id.tv_right);
        Host.waitUntil("posted", write::isFinishing);
        see(search("解剖"), "求口诀");
    }

    /** The forum's search box opens the search screen. */
    static LunTanSouSuoActivity searchScreen() throws Exception {
        Host.click(forum("帖子"), R.id.jylT);
        return next(LunTanSouSuoActivity.class);
    }

    static LunTanSouSuoActivity search(String what) throws Exception {
        LunTanSouSuoActivity s = searchScreen();
        ((EditText) s.findViewById(R.id.ed_search)).setText(what);
        Host.click(s, R.id.tx);
        return s;
    }

    @Test
    public void searchFindsPostAndKeepsHistory() throws Exception {
        see(search("上岸"), "每天刷题两小时");
        // Opening the search screen again must show the earlier query in its history.
        see(searchScreen(), "上岸");
    }

    @Test
    public void voteOnAFoundPostStaysWithThatPost() throws Exception {
        LunTanSouSuoActivity s = search("经验");
        View liked = row(see(s, "每天刷题两小时"));
        liked.findViewById(R.id.img_zan).performClick();
        ListView list = s.findViewById(R.id.w_search);
        int position = list.getPositionForView(liked);
        // Binds the liked row's view to the other post's position, which assumes exactly two
        // results at positions 0 and 1. The count must read 0 there and 1 again after rebinding to
        // the original position, so a vote stays with its post and not with a reused view.
        View reused = list.getAdapter().getView(1 - position, liked, list); // the row scrolled to the other post
        assertEquals("0", ((TextView) reused.findViewById(R.id.tv_zan_cai)).getText().toString());
        reused = list.getAdapter().getView(position, reused, list);
        assertEquals("1", ((TextView) reused.findViewById(R.id.tv_zan_cai)).getText().toString());
    }
}
