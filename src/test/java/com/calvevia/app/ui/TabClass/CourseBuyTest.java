/*
 * Walks a logged-in user from the home tab's recommended list through the course preview and the
 * course detail to the quick-study buy screen. On the way it checks that the bought course shows
 * its buy bar and hides the download icon. The first buy is refused with the address toast. After
 * an address is picked, the new order is checked through a direct order_list call, and the Alipay
 * choice must leave it unpaid.
 */
package com.calvevia.app.ui.TabClass;

import android.content.Intent;
import android.view.ViewGroup;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;
import com.calvevia.app.ui.mail.ShopTest;
import com.calvevia.app.view.HorizontalListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.post;
import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From Discover's recommended course to its buy bar, then buy it (address, order, pay), which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * The intent of the screen that login opens; set before each test and started inside it.
     */
    private Intent main;

    @Before
    public void login() {
        main = Host.login("13800000000");
    }

    @Test
    public void buyingCourseCreatesUnpaidOrderAndAlipayAnswersUnpaid() throws Exception {
        MainActivity home = Host.start(main);
        Host.settle();
        // Drops intents queued while the home tab loaded, so the next nextStarted returns the
        // preview that the click below opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        ViewGroup recommended = (ViewGroup) ((HorizontalListView) home.findViewById(R.id.tuijian)).getChildAt(0);
        // Child index 2 of the first view inside the recommended HorizontalListView is the entry
        // clicked to open the preview.
        recommended.getChildAt(2).performClick();
        PreviewCurriculumActivity preview = Host.start(Host.nextStarted());
        Host.settle();
        assertEquals("药理精品课", Host.text(preview, R.id.name));
        Host.click(preview, R.id.go);
        ClassDetailActivity course = Host.start(Host.nextStarted());
        Host.settle();
        assertTrue(course.findViewById(R.id.rl3).isShown());
        assertFalse(course.findViewById(R.id.iv_videoDownload).isShown());
        Host.click(course, R.id.tv_study);
        QuickStudyActivity buy = Host.start(Host.nextStarted());
        assertNotNull(shown(buy.getWindow().getDecorView(), "2课时"));
        Host.click(buy, R.id.tv_buy);
        // Without an address the buy tap only shows this toast, and the second tap below is the
        // one that creates the order.
        assertEquals("请选择或填写收货地址", Host.lastToast());
        ShopTest.pickAddress(buy, R.id.ll_address);
        Host.click(buy, R.id.tv_buy);
        Host.settle();
        String orders = post("shop/order_list", "type", "1", "p", "1");
        // The list must now contain an order with id 905, and the whole response serves as the
        // failure message. alipayLeavesUnpaid later compares the list against this same text.
        assertTrue(orders, orders.contains("\"id\":\"905\""));
        Host.alipayLeavesUnpaid(orders);
    }
}
