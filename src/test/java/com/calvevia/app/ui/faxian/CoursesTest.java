/*
 * Holds the Discover tests and two helpers that other tests reuse to reach Discover and to tap a
 * course row by page title and name. Each test logs in first. The helper starts the main screen,
 * switches to the second tab and drops the start request the home tab left behind. The
 * two-argument form then picks the page tab and waits for the named row inside a RecyclerView. The
 * tests check the ids and sort values placed in preview intents, that a seckill course keeps its
 * price after an unpaid order, and that a book-linked course opens its book's shop page.
 */
package com.calvevia.app.ui.faxian;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.view.HorizontalListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.calvevia.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Discover; course lists; preview and buy a seckill course (payment stays unpaid; a book course opens its book). */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * The intent returned by the login before each test; the first test starts the main screen
     * from it rather than through discover.
     */
    private Intent main;

    @Before
    public void login() {
        main = Host.login("13800000000");
    }

    /** Main › Discover, as the user opens it. */
    public static MainActivity discover() {
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_2);
        Host.settle();
        // Without this, the queued permission request would be the first intent any later
        // nextStarted call returns.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        return main;
    }

    /** Main › Discover, then its page with this title, and a tap on the row of that page's list that shows name. */
    public static MainActivity discover(String page, String name) {
        MainActivity main = discover();
        // The Discover fragment is chosen by type, and its view is the root for both the tab
        // search and the row search.
        View root = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FaXianFragment).findFirst().get().getView();
        Host.find(root.findViewById(R.id.tab_layout), t -> page.equals(t.getText().toString())).performClick();
        View[] row = new View[1];
        // The row is stored through a one-element array because the lambda cannot assign a local.
        // Only text inside a RecyclerView counts, so a same-named label such as a tab title is
        // passed over.
        Host.waitUntil(name, () -> (row[0] = Host.find(root, t -> name.equals(t.getText().toString()) && inList(t))) != null);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        row[0].performClick();
        return main;
    }

    /**
     * Climbs while the parent is a View but not a RecyclerView, then reports whether the climb
     * stopped at a RecyclerView.
     */
    private static boolean inList(View v) {
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.getParent() instanceof RecyclerView;
    }

    @Test
    public void discoverShowsCoursesAndOpensThem() throws Exception {
        MainActivity home = Host.start(main);
        Host.settle();
        HorizontalListView recommend = home.findViewById(R.id.tuijian);
        ViewGroup row = (ViewGroup) recommend.getChildAt(0);
        // The first recommended group holds three cards. The first is labelled free, and the
        // second opens the preview of course 903 with sort 3.
        assertEquals(3, row.getChildCount());
        assertNotNull(Host.find(row.getChildAt(0), t -> t.getText().toString().equals("免费")));
        row.getChildAt(1).performClick();
        Intent preview = Host.nextStarted();
        assertEquals(PreviewCurriculumActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("903", preview.getStringExtra("kecheng_id"));
        assertEquals("3", preview.getStringExtra("sort"));
        // The msk_fx shortcut starts an intent with the same sort 3.
        Host.click(home, R.id.msk_fx);
        assertEquals("3", Host.nextStarted().getStringExtra("sort"));
    }

    @Test
    public void myCoursesListOpensPreview() throws Exception {
        Host.click(discover(), R.id.my_kc);
        MyCurriculumListActivity list = Host.next(MyCurriculumListActivity.class);
        Host.settle();
        assertEquals("我的课程", text(list, R.id.tv_title));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Position 1 is the second course. getX and getY are relative to the RecyclerView, so the
        // down and up pair, 50 ms apart, lands at the row's centre in the list's own coordinates.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        long t = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent preview = Host.nextStarted();
        assertEquals("901", preview.getStringExtra("kecheng_id"));
        assertEquals("5", preview.getStringExtra("sort"));
    }

    @Test
    public void seckillCourseAsksForPaymentAndStaysLocked() throws Exception {
        MainActivity home = discover("秒杀课程", "病理秒杀课");
        // The intent is kept so that the same preview can be started again after the unpaid order.
        Intent intent = Host.nextStarted(PreviewCurriculumActivity.class);
        PreviewCurriculumActivity preview = Host.start(intent);
        Host.settle();
        assertEquals("病理秒杀课", text(preview, R.id.name));
        assertEquals("秒杀价9.9", text(preview, R.id.go));
        Host.click(preview, R.id.go);
        Host.waitUntil("the pay choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first page of type-1 orders is fetched and handed to alipayLeavesUnpaid, so the
        // order made by the go tap stays unpaid.
        Host.alipayLeavesUnpaid(Host.post("shop/order_list", "type", "1", "p", "1"));

        preview = Host.start(intent); // the row tapped again
        Host.settle();
        // With the order unpaid, the reopened preview still shows the seckill price, not an owned
        // state.
        assertEquals("秒杀价9.9", text(preview, R.id.go));

        Host.click(home, R.id.sjpt_fx); // 视讲平台
        MyCurriculumListActivity list = Host.next(MyCurriculumListActivity.class);
        Host.settle();
        // The row is tapped by touch through the shared helper, which finds the RecyclerView row
        // holding the shown name.
        LiveAndTeacherTest.tap(Host.shown(list.getWindow().getDecorView(), "生化精讲"));
        preview = Host.next(PreviewCurriculumActivity.class);
        Host.settle();
        Host.click(preview, R.id.go);
        // For this course, go opens ShopInfoActivity showing its book.
        Host.see(Host.next(ShopInfoActivity.class), "生化习题集");
    }
}
