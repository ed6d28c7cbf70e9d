/*
 * Covers the live list and the featured-teacher entries on Discover, with two helpers; CoursesTest
 * also uses tap. tap climbs from a view to the row directly under a RecyclerView and sends a down
 * and up touch at its centre. teacher taps a card in msxk_fx and then a row of the popup it opens.
 * A running live session starts a view intent ending in page.html, while a later one only shows a
 * toast. The teacher's course and book lists start the preview or the shop page with the item's
 * id.
 */
package com.calvevia.app.ui.faxian;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live sessions and a featured teacher's courses and books. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndTeacherTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    /** A finger tap on the list row that holds this view. */
    static void tap(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView list = (RecyclerView) v.getParent();
        // getLeft and getTop are relative to the parent, which is the RecyclerView, so x and y
        // give the row's centre in the coordinates the list's touch dispatch reads.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share a start time and are 50 ms apart, so the list sees a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a featured teacher on Discover (0 王老师, 1 李老师) and the popup's row of this id. */
    static void teacher(MainActivity main, int teacher, int row) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.msxk_fx)).getChildAt(0)).getChildAt(teacher).performClick();
        // rl1 leads to the course list and rl2 to the book list, as the test below shows.
        Host.popup().getContentView().findViewById(row).performClick();
    }

    @Test
    public void liveListOpensRunningSessionAndTellsOfLaterOnes() throws Exception {
        Host.click(CoursesTest.discover(), R.id.zhibo_fx);
        LiveListActivity a = Host.next(LiveListActivity.class);
        Host.settle();
        // The running session starts an ACTION_VIEW intent for a page rather than an activity of
        // the app.
        shown(a.getWindow().getDecorView(), "考前冲刺直播").performClick();
        Intent watch = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertTrue(watch.getDataString(), watch.getDataString().endsWith("page.html"));
        GridView grid = a.findViewById(R.id.listview);
        View later = shown(grid, "复试指导直播");
        while (later.getParent() != grid) later = (View) later.getParent();
        grid.performItemClick(later, grid.indexOfChild(later), 0);
        assertEquals("暂未开始直播提示", Host.lastToast());
    }

    @Test
    public void teachersCoursesAndBooksOpenTheirPages() throws Exception {
        MainActivity main = CoursesTest.discover();
        teacher(main, 1, R.id.rl1); // 李老师's 名师课程: a paid course is not labelled free
        FXCurriculumListActivity courses = Host.next(FXCurriculumListActivity.class);
        Host.settle();
        // Host.row widens the match to the course's row, which must hold no text equal to 免费,
        // since this course is paid.
        assertNull(Host.find(Host.row(shown(courses.getWindow().getDecorView(), "药理精品课")), t -> t.getText().toString().equals("免费")));
        teacher(main, 0, R.id.rl1); // 名师课程
        courses = Host.next(FXCurriculumListActivity.class);
        Host.settle();
        // For teacher 0, the 病理秒杀课 row opens the preview of course 903.
        tap(shown(courses.getWindow().getDecorView(), "病理秒杀课"));
        Intent course = Host.nextStarted();
        assertEquals(PreviewCurriculumActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("903", course.getStringExtra("kecheng_id"));

        teacher(main, 0, R.id.rl2); // 相关书籍
        FXBookListActivity books = Host.next(FXBookListActivity.class);
        Host.settle();
        tap(shown(books.getWindow().getDecorView(), "生理学教材"));
        Intent book = Host.nextStarted();
        assertEquals(ShopInfoActivity.class.getName(), book.getComponent().getClassName());
        // The book row opens ShopInfoActivity with book id 951.
        assertEquals("951", book.getStringExtra("id"));
    }
}
