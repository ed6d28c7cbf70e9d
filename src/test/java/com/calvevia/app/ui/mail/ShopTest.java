/*
 * Tests the shop through product pages reached with CoursesTest.discover. It checks price and
 * reviews, review likes, favourites in the collection screen, cart totals, creating an order with
 * an address and an instalment flag, and the payment result screens. Each test logs in first. open
 * stores the main screen in main so that a test can switch tabs later. pickAddress completes the
 * address screen, which was started for a result, because the buy screen refuses to submit without
 * an address.
 */
package com.calvevia.app.ui.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.faxian.CoursesTest;
import com.calvevia.app.ui.mine.MyCollectActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import com.calvevia.app.ui.mine.MyAddressActivity;
import com.calvevia.app.ui.mine.MyOrdersActivity;
import com.calvevia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.viewpager.widget.ViewPager;

import static com.calvevia.Host.post;
import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View a product, like a review, favourite a product, shopping cart, buy and payment result. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    /**
     * Set by open. It stays null in tests that never call open.
     */
    private MainActivity main;

    /** The product page of a book, from Discover's 书籍干货 page. */
    private ShopInfoActivity open(String name) throws Exception {
        main = CoursesTest.discover("书籍干货", name);
        ShopInfoActivity a = Host.next(ShopInfoActivity.class);
        Host.settle();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // populateItems makes the ListView lay out its rows so that getChildAt(i) returns a row.
        // Callers fetch the row again after each click because the adapter can rebind.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    @Test
    public void productPageShowsProductAndItsReviews() throws Exception {
        ShopInfoActivity a = open("生理学教材");
        assertEquals("生理学教材", text(a.getWindow().getDecorView(), R.id.tv_commodityName_shopInfo_activity));
        assertEquals("¥  45", text(a.getWindow().getDecorView(), R.id.tv_nowPrice_shopInfo_activity));
        Host.click(a, R.id.rl_evaluateTitle_shopInfo_activity);
        ListView list = a.findViewById(R.id.lv_shopInfoComment_activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("书很好", text(row(list, 0), R.id.tv_msg_commentSopInfo_item));
        CoursesTest.discover("高端课程", "生理学视频课");
        ShopInfoForVideoActivity v = Host.next(ShopInfoForVideoActivity.class);
        Host.settle();
        assertEquals("生理学视频课", text(v.getWindow().getDecorView(), R.id.tv_commodityName_shopInfoVideo_activity));
    }

    @Test
    public void likeCountsOnceAndIsKeptByServer() throws Exception {
        ListView list = open("生理学教材").findViewById(R.id.lv_shopInfoComment_activity);
        int zan = Integer.parseInt(text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
        row(list, 0).findViewById(R.id.iv_zan_commentShopInfo_item).performClick();
        Host.settle();
        // A dislike after a like leaves the count at its start plus one. Reopening the page shows
        // the same number, so the count comes from the server.
        row(list, 0).findViewById(R.id.iv_cai_commentShopInfo_item).performClick();
        Host.settle();
        assertEquals(String.valueOf(zan + 1), text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
        list = open("生理学教材").findViewById(R.id.lv_shopInfoComment_activity);
        assertEquals(String.valueOf(zan + 1), text(row(list, 0), R.id.tv_zan_num_commentShopInfo_item));
    }

    @Test
    public void favouriteShowsInMyCollection() throws Exception {
        Host.click(open("生化习题集"), R.id.fl_follow2);
        Host.click(main, R.id.rb_5);
        Host.click(main, R.id.ll_collect_fragment_mine);
        MyCollectActivity c = Host.next(MyCollectActivity.class);
        ((ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertNotNull(shown(c.getWindow().getDecorView(), "生化习题集"));
    }

    @Test
    public void cartTotalsSelectedItemsAndOrdersThem() throws Exception {
        ShopInfoActivity a = open("生理学教材");
        Host.click(a, R.id.tv_add_cart);
        // Two adds put 2 of the 45 product in the cart, so once it is selected the total is ￥90.0.
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.fl_inshop);
        BookingCarActivity car = Host.start(Host.nextStarted());
        Host.click(car, R.id.tv_place_order);
        // Ordering before any item is selected is refused with a toast.
        assertEquals("请先添加商品", Host.lastToast());
        Host.click(car, R.id.checkbox);
        assertNotNull(shown(car.getWindow().getDecorView(), "￥90.0"));
        Host.click(car, R.id.tv_right);
        // tv_right is tapped twice, and the place-order button must still be shown afterwards.
        Host.click(car, R.id.tv_right);
        assertTrue(car.findViewById(R.id.tv_place_order).isShown());
        Host.click(car, R.id.tv_place_order);
        Intent buy = Host.nextStarted();
        assertEquals(ShopBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The cart passes its total to the buy screen as a string extra.
        assertEquals("￥90.0", buy.getStringExtra("total"));
        ShopBuyActivity order = Host.start(buy);
        assertNotNull(shown(order.getWindow().getDecorView(), "共2件，合计：90.0"));
        Host.click(order, R.id.shop_number_jia);
        // The plus button raises the count to 3, so the total becomes 3 × 45 = 135.0.
        assertNotNull(shown(order.getWindow().getDecorView(), "共3件，合计：135.0"));
    }

    @Test
    public void instalmentChoiceIsSentWithTheOrder() throws Exception {
        CoursesTest.discover("高端课程", "生理学视频课");
        ShopInfoForVideoActivity v = Host.next(ShopInfoForVideoActivity.class);
        Host.settle();
        Host.click(v, R.id.shopinfo_forvideo_pay_mianxi_ll);
        Host.click(v, R.id.tv_quick_buy_shopInfoVideo_activity);
        ShopBuyActivity buy = Host.start(Host.nextStarted());
        pickAddress(buy, R.id.city_ll);
        Host.click(buy, R.id.tv_submit_order);
        Host.settle();
        // Choosing the instalment row must store is_fq "1" in the order row kept on the server.
        assertTrue(Host.SERVER.rows("orders").contains("\"is_fq\":\"1\""));
    }

    @Test
    public void quickBuyKeepsTheCartQuantity() throws Exception {
        ShopInfoActivity a = open("生理学教材");
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.tv_quick_buy);
        Host.nextStarted(ShopBuyActivity.class);
        // Quick buy does not empty the cart. Its 2 items plus one more add come to 3 × 45 =
        // ￥135.0.
        Host.click(a, R.id.tv_add_cart);
        Host.click(a, R.id.fl_inshop);
        BookingCarActivity car = Host.start(Host.nextStarted());
        Host.click(car, R.id.checkbox);
        assertNotNull(shown(car.getWindow().getDecorView(), "￥135.0"));
    }

    @Test
    public void buyingCreatesUnpaidOrderAndAlipayAnswersUnpaid() throws Exception {
        Host.click(open("生化习题集"), R.id.tv_quick_buy);
        ShopBuyActivity buy = Host.start(Host.nextStarted());
        assertNotNull(shown(buy.getWindow().getDecorView(), "共1件，合计：30"));
        Host.click(buy, R.id.tv_submit_order);
        // Submitting before an address is picked is refused.
        assertEquals("请选择或填写收货地址", Host.lastToast());
        pickAddress(buy, R.id.city_ll);
        assertEquals("北京市 北京市 朝阳区朝阳区某路1号", text(buy.getWindow().getDecorView(), R.id.txt_address));
        Host.click(buy, R.id.tv_submit_order);
        Host.settle();
        String orders = post("shop/order_list", "type", "1", "p", "1");
        assertTrue(orders, orders.contains("生化习题集"));
        // After Host sets the Alipay answer for these orders to unpaid, submitting again opens a
        // dialog. Choosing item 1 there stores the amount 30 under wxresultmoney.
        Host.alipayLeavesUnpaid(orders);
        Host.click(buy, R.id.tv_submit_order);
        Host.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Host.settle();
        assertEquals("30", SharedPreferencesUtil.getSharePreStr(buy, "wxresultmoney"));
    }

    @Test
    public void weChatResultScreenRefusesPaidAnswerNotFromWeChat() throws Exception {
        // The two preference values are the ones the result screen reads: the ￥30 on screen comes
        // from wxresultmoney. A PayResp with errCode 0 is sent through the SDK's message channel
        // to WXPayEntryActivity.
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "wxpaytype", "1");
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "wxresultmoney", "30");
        PayResp resp = new PayResp();
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        WXPayEntryActivity result = Host.start(Host.nextStarted());
        // The screen must not show the success toast and must hide the back-to-class view. Its
        // order button opens MyOrdersActivity and finishes the screen.
        assertNotEquals("支付成功", Host.lastToast());
        assertEquals("￥30", text(result.getWindow().getDecorView(), R.id.tv_price));
        assertEquals(View.GONE, result.findViewById(R.id.tv_back_class).getVisibility());
        Host.click(result, R.id.tv_order);
        assertEquals(MyOrdersActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /** Opens the address screen from the buyer's view, picks the seeded address and hands it back. */
    public static void pickAddress(android.app.Activity buy, int opener) throws Exception {
        Host.click(buy, opener);
        Intent pick = Host.nextStarted();
        MyAddressActivity addresses = Host.start(pick);
        Host.settle();
        View row = shown(addresses.getWindow().getDecorView(), "北京市 北京市 朝阳区朝阳区某路1号");
        while (row.getId() != R.id.rl_address) row = (View) row.getParent();
        row.performClick();
        // The address screen's result intent is delivered to the buy screen with result code 7000.
        shadowOf(buy).receiveResult(pick, 7000, shadowOf(addresses).getResultIntent());
    }
}
