/*
 * Tests target-school news, reached from the home tab's school tile, and the ranking page. login()
 * builds a fresh login intent before each test, and each test starts MainActivity from it. The
 * news test opens the first article and collects it, then uncollects it on a second start of the
 * same detail intent. It then posts two comments and checks that the count badge rose by two. The
 * ranking test checks which tiles open which screens, and that one tile only shows a toast.
 */
package com.calvevia.app.ui.shouye;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.WebImageViewActivity;
import com.calvevia.app.ui.WebViewActivity2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Target school news (read, collect, comment) and rankings. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAndRankTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * Login intent for the seeded account, rebuilt by login() before each test.
     */
    private Intent main;

    @Before
    public void login() {
        main = Host.login("13800000000");
    }

    @Test
    public void schoolNewsOpenAndCollect() throws Exception {
        MainActivity home = Host.start(main);
        Host.settle();
        assertEquals("北京医科大学", ((TextView) home.findViewById(R.id.rb_8_tv)).getText().toString());
        Host.click(home, R.id.rb_8);
        MessageActivity news = Host.start(Host.nextStarted());
        Host.settle();
        ListView list = news.findViewById(R.id.listview);
        // Two articles are expected. performItemClick gets a null view and id 0, so the item
        // listener must work from position 0 alone.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent detail = Host.nextStarted();
        // The first article's id travels as a string extra, not an int.
        assertEquals("601", detail.getStringExtra("id"));

        SchoolContentActivity article = Host.start(detail);
        Host.settle();
        Host.click(article, R.id.iv_collect);
        // The result is awaited through the toast text instead of being asserted right after the
        // click.
        Host.waitUntil("collect", () -> "收藏成功".equals(Host.lastToast()));

        // Starting the same intent again gives a screen that must show the article as collected,
        // so the same button now uncollects it.
        article = Host.start(detail);
        Host.settle();
        Host.click(article, R.id.iv_collect);
        Host.waitUntil("uncollect", () -> "已取消收藏".equals(Host.lastToast()));

        // The comment count has no id of its own: it is the second child, index 1, of the group
        // that holds the iv_ping_num icon.
        android.view.ViewGroup badge = (android.view.ViewGroup) article.findViewById(R.id.iv_ping_num).getParent();
        // The count is read before posting, so the check is relative: a badge of 5 must read 7
        // after two comments.
        int before = Integer.parseInt(((TextView) badge.getChildAt(1)).getText().toString());
        for (String text : new String[]{"恭喜上岸", "同喜"}) {
            Host.click(article, R.id.tv_comment);
            // Here the editor is a Dialog, not a PopupWindow, so it is found as the latest dialog.
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.edit_content)).setText(text);
            sheet.findViewById(R.id.tv_finish).performClick();
            Host.settle();
            assertEquals("评论成功", Host.lastToast());
        }
        // Evaluation runs left to right, adding the ints before joining the string: 5 + 2 + ""
        // gives "7", not "52".
        assertEquals(before + 2 + "", ((TextView) badge.getChildAt(1)).getText().toString());
    }

    @Test
    public void rankingTilesOpenPagesOrSayClosed() throws Exception {
        MainActivity home = Host.start(main);
        Host.settle();
        // Clears the queued permission request so the next started intent is the one the ranking
        // shortcut opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        PaiMingActivity rank = HomeTest.open(home, R.id.tv_paiming_home_fragment);
        Host.click(rank, R.id.rl1);
        Intent image = Host.nextStarted();
        assertEquals(WebImageViewActivity.class.getName(), image.getComponent().getClassName());
        Host.click(rank, R.id.rl2);
        Intent web = Host.nextStarted();
        assertEquals(WebViewActivity2.class.getName(), web.getComponent().getClassName());
        // The assert message prints the whole url on failure; the url must end with the path
        // carrying the logged-in number.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/Web/yubao/index.php?mobile=13800000000"));
        Host.click(rank, R.id.rl3);
        // The third tile opens nothing and only shows this toast.
        assertEquals("此功能暂未开放，敬请期待", Host.lastToast());
    }
}
