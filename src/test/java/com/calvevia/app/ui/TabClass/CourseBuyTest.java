package com.calvevia.app.ui.TabClass;

import android.content.Intent;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.mail.ShopTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.post;
import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job C5: buy a course (address, order, pay), which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    @Test
    public void buyingCourseCreatesUnpaidOrderAndAlipayAnswersUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickStudyActivity.class).putExtra("id", "902")
                .putExtra("name", "生化精讲").putExtra("class_hour", "3").putExtra("jia_ge", "199").putExtra("pic", "");
        QuickStudyActivity buy = Robolectric.buildActivity(QuickStudyActivity.class, intent).setup().get();
        assertNotNull(shown(buy.getWindow().getDecorView(), "3课时"));
        Host.click(buy, R.id.tv_buy);
        assertEquals("请选择或填写收货地址", Host.lastToast());
        ShopTest.pickAddress(buy, R.id.ll_address);
        Host.click(buy, R.id.tv_buy);
        Host.settle();
        String orders = post("shop/order_list", "type", "1", "p", "1");
        assertTrue(orders, orders.contains("\"id\":\"902\""));
        Host.alipayLeavesUnpaid(orders);
    }
}
