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

/** Jobs C1 (Discover), C2 (course lists), C3 (preview and buy a seckill course: payment stays unpaid; a book course opens its book). */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    private Intent main;

    @Before
    public void login() {
        main = Host.login("13800000000");
    }

    private static Intent open(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void discoverShowsCoursesAndOpensThem() throws Exception {
        MainActivity home = Host.start(main);
        Host.settle();
        HorizontalListView recommend = home.findViewById(R.id.tuijian);
        ViewGroup row = (ViewGroup) recommend.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertNotNull(Host.find(row.getChildAt(0), t -> t.getText().toString().equals("免费")));
        row.getChildAt(1).performClick();
        Intent preview = Host.nextStarted();
        assertEquals(PreviewCurriculumActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("903", preview.getStringExtra("kecheng_id"));
        assertEquals("3", preview.getStringExtra("sort"));
        Host.click(home, R.id.msk_fx);
        assertEquals("3", Host.nextStarted().getStringExtra("sort"));
    }

    @Test
    public void myCoursesListOpensPreview() throws Exception {
        MyCurriculumListActivity list = Host.start(open(MyCurriculumListActivity.class).putExtra("sort", "5"));
        Host.settle();
        assertEquals("我的课程", text(list, R.id.tv_title));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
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
        Intent intent = open(PreviewCurriculumActivity.class).putExtra("kecheng_id", "903").putExtra("sort", "3");
        PreviewCurriculumActivity preview = Host.start(intent);
        Host.settle();
        assertEquals("病理秒杀课", text(preview, R.id.name));
        assertEquals("秒杀价9.9", text(preview, R.id.go));
        Host.click(preview, R.id.go);
        Host.waitUntil("the pay choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Host.alipayLeavesUnpaid(Host.post("shop/order_list", "type", "1", "p", "1"));

        preview = Host.start(intent);
        Host.settle();
        assertEquals("秒杀价9.9", text(preview, R.id.go));

        preview = Host.start(open(PreviewCurriculumActivity.class).putExtra("kecheng_id", "902").putExtra("sort", "2"));
        Host.settle();
        Host.click(preview, R.id.go);
        Host.see(Host.next(ShopInfoActivity.class), "生化习题集");
    }
}
