package com.calvevia.app.ui.mail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mine.MyCollectActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D1 (view a product), D2 (like a review), D3 (favourite a product), D4 (shopping cart). */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        LoginActivity a = Host.start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) a.findViewById(R.id.et_pass)).setText("123456");
        Host.click(a, R.id.tv_login);
        Host.nextStarted();
    }

    private ShopInfoActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("id", id);
        ShopInfoActivity a = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        Host.settle();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view on screen that shows this text, after a layout pass. */
    static TextView shown(View v, String text) {
        if (v.getRootView() == v) {
            shadowOf(Looper.getMainLooper()).idle();
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    @Test
    public void productPageShowsProductAndItsReviews() {
        ShopInfoActivity a = open("951");
        assertEquals("生理学教材", text(a.getWindow().getDecorView(), R.id.tv_commodityName_shopInfo_activity));
        assertEquals("¥  45", text(a.getWindow().getDecorView(), R.id.tv_nowPrice_shopInfo_activity));
        Host.click(a, R.id.rl_evaluateTitle_shopInfo_activity);
        ListView list = a.findViewById(R.id.lv_shopInfoComment_activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("书很好", text(row(list, 0), R.id.tv_msg_commentSopInfo_item));
    }

    @Test
    public void likeCountsOnceAndIsKeptByServer() {
        ListView list = open("951").findViewById(R.id.lv_shopInfoComment_activity);
        int zan = Integer.parseInt(text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
        row(list, 0).findViewById(R.id.iv_zan_commentShopInfo_item).performClick();
        Host.settle();
        row(list, 0).findViewById(R.id.iv_cai_commentShopInfo_item).performClick();
        Host.settle();
        assertEquals(String.valueOf(zan + 1), text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
        list = open("951").findViewById(R.id.lv_shopInfoComment_activity);
        assertEquals(String.valueOf(zan + 1), text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
    }

    @Test
    public void favouriteShowsInMyCollection() {
        Host.click(open("953"), R.id.fl_follow2);
        MyCollectActivity c = Host.start(MyCollectActivity.class);
        ((ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertNotNull(shown(c.getWindow().getDecorView(), "生化习题集"));
    }

    @Test
    public void cartTotalsSelectedItemsAndOrdersThem() throws Exception {
        ShopInfoActivity a = open("951");
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.fl_inshop);
        BookingCarActivity car = Host.start(Host.nextStarted());
        Host.click(car, R.id.tv_place_order);
        assertEquals("请先添加商品", Host.lastToast());
        Host.click(car, R.id.checkbox);
        assertNotNull(shown(car.getWindow().getDecorView(), "￥90.0"));
        Host.click(car, R.id.tv_place_order);
        Intent buy = Host.nextStarted();
        assertEquals(ShopBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("￥90.0", buy.getStringExtra("total"));
    }
}
