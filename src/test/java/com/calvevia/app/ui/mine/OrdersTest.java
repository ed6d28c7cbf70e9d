/*
 * Exercises the shop side of the Mine tab: addresses, the order tabs, paying, cancelling,
 * tracking, confirming and reviewing orders, and the bought-courses list. Each check compares the
 * screen with what the shop endpoints return afterwards. Every test logs in as 13800000000 first,
 * and mine starts at most one MainActivity per test and switches it to the Mine tab. orders turns
 * a tab index into both the Mine view to tap and the pager page to read, and button climbs from an
 * item's text to its order row to find an action there. pending creates a new order through the
 * backend for the pay and cancel tests.
 */
package com.calvevia.app.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.calvevia.Host.post;
import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, orders by status, pay pending, cancel/confirm, track, review and my courses. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs once for the whole class, while login runs before each test, so every test begins by
     * logging in as the same account.
     */
    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    /**
     * JUnit creates a new instance for each test, so this field starts out null in every test and
     * mine starts its own MainActivity on first use.
     */
    private com.calvevia.app.ui.MainActivity main;

    /** Main › Mine, as the user opens it (once per test). */
    private com.calvevia.app.ui.MainActivity mine() {
        // Later calls reuse the activity, so a test that calls orders twice returns to the same
        // Mine tab. The started requests are cleared after the tab switch so that the next started
        // screen a caller reads is the one its own tap opened.
        if (main == null) main = Host.start(com.calvevia.app.ui.MainActivity.class);
        Host.click(main, R.id.rb_5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        return main;
    }

    /** The page of the order tab the user opened from Mine's 全部订单 / 待付款 / 待发货 / 待收货 / 待评价. */
    private View orders(int index) throws Exception {
        // The index picks both the Mine view here and the pager page below, so orders(2) taps
        // daifahuo_mine and reads page 2. An index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        Host.click(mine(), new int[]{R.id.ll_allOrder_fragment_mine, R.id.daifukuan_mine, R.id.daifahuo_mine, R.id.daishouhuo_mine, R.id.daipingjia_mine}[index]);
        MyOrdersActivity a = Host.next(MyOrdersActivity.class);
        Host.settle();
        // A FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
        // this tag finds the page for the index. Settling first lets the pages be created.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
    }

    /** The button with this label in the order row that shows the given item. */
    private static TextView button(View page, String item, String label) {
        // Climbs the parents from the item text up to the ll_myOrder_item row, so the label is
        // searched only inside that order and not in its neighbours.
        View row = shown(page, item);
        while (row.getId() != R.id.ll_myOrder_item) row = (View) row.getParent();
        TextView b = shown(row, label);
        // The label doubles as the failure message, so it names the missing button.
        assertNotNull(label, b);
        return b;
    }

    private static String pending() throws Exception {
        // Orders one unit of item 951 through the backend, with name, phone and address, giving
        // the tests a fresh order to pay or cancel.
        String r = post("shop/new_order_add", "info", "[{\"id\":\"951\",\"num\":1}]", "name", "小明", "phone", "13800000000", "address", "某路1号");
        // The greedy leading .* makes the regex keep the last id in the response, quoted or not:
        // {"ret":"200","id":"77"} gives 77. If nothing matches, the whole response comes back
        // unchanged.
        return r.replaceAll(".*\"id\":\"?(\\d+).*", "$1");
    }

    @Test
    public void addressesSetDefaultAndDelete() throws Exception {
        Host.click(mine(), R.id.ll_takeAddress_fragment_mine);
        // Built through an ActivityController instead of Host.start, so the test can cycle the
        // activity's lifecycle at the end.
        ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class, Host.nextStarted(MyAddressActivity.class)).setup();
        MyAddressActivity a = c.get();
        Host.settle();
        // A row's text joins the region and the address: the region 上海市 上海市 浦东新区 followed by
        // 浦东新区某路2号.
        View row = shown(a.getWindow().getDecorView(), "上海市 上海市 浦东新区浦东新区某路2号");
        while (row.getId() != R.id.rl_address) row = (View) row.getParent();
        // The checkbox and tv_del sit next to rl_address, so the search moves one level above it.
        row = (View) row.getParent();
        row.findViewById(R.id.checkbox).performClick();
        Host.settle();
        // After 962 is chosen as default, type_id must be 1 for 962 and 0 for every other address.
        // Each element's JSON serves as the failure message.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(post("shop/address_list", "type", "0")).getAsJsonObject().getAsJsonArray("info"))
            assertEquals(e.toString(), e.getAsJsonObject().get("id").getAsString().equals("962") ? "1" : "0", e.getAsJsonObject().get("type_id").getAsString());
        assertTrue(post("shop/address_list", "type", "0").matches(".*?\\[\\{\"id\":\"962\".*")); // the default comes first
        // Tapping the row itself must not close the screen.
        row.performClick();
        assertFalse(a.isFinishing());
        row = shown(a.getWindow().getDecorView(), "上海市 上海市 浦东新区浦东新区某路2号");
        while (row.getId() != R.id.rl_address) row = (View) row.getParent();
        ((View) row.getParent()).findViewById(R.id.tv_del).performClick();
        Host.settle();
        assertNull(shown(a.getWindow().getDecorView(), "上海市 上海市 浦东新区浦东新区某路2号"));
        assertFalse(post("shop/address_list", "type", "0").contains("962"));
        // Adds an address with type_id 0 through the backend while the screen is open. Keys such
        // as phnoe are sent exactly as written.
        post("shop/edit_address", "name", "小明", "phnoe", "13800000000", "address", "天河区某路3号", "address_peizhi", "{\"region\":\"广东省 广州市 天河区\"}", "type_id", "0");
        // The new address is expected on screen only after this pause–stop–restart–resume round
        // trip, which shows that the list reloads when the screen returns.
        c.pause().stop().restart().start().resume();
        Host.settle();
        assertNotNull(shown(a.getWindow().getDecorView(), "广东省 广州市 天河区天河区某路3号"));
    }

    @Test
    public void tabsShowOrdersOfTheirStatus() throws Exception {
        View all = orders(0);
        // The page opened from ll_allOrder_fragment_mine must list orders of both statuses, while
        // page 2 must keep 买家已付款 and leave out 买家已收货.
        assertNotNull(shown(all, "买家已付款"));
        assertNotNull(shown(all, "买家已收货"));
        View paid = orders(2);
        assertNotNull(shown(paid, "买家已付款"));
        assertNull(shown(paid, "买家已收货"));
    }

    @Test
    public void payingPendingOrderStaysUnpaid() throws Exception {
        String id = pending();
        // The type 1 list is read once before paying. Because a String cannot change, the check
        // below reads this snapshot and shows that the new order is listed under type 1.
        String orders = post("shop/order_list", "type", "1", "p", "1");
        View page = orders(1);
        button(page, "生理学教材", "付款").performClick();
        Host.alipayLeavesUnpaid(orders);
        assertTrue(orders.contains("\"id\":\"" + id + "\""));
        // The second payment attempt picks item 1 of the dialog, and 45.00 must then be stored
        // under the wxresultmoney preference.
        button(page, "生理学教材", "付款").performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Host.settle();
        assertEquals("45.00", SharedPreferencesUtil.getSharePreStr(page.getContext(), "wxresultmoney"));
    }

    @Test
    public void cancelPendingOrderRemovesIt() throws Exception {
        pending();
        View page = orders(1);
        // Splitting on order_hao gives one more piece than there are orders, so cancelling one
        // order lowers the count by one: 3 orders give 4 pieces, then 2 orders give 3.
        int before = post("shop/order_list", "type", "1", "p", "1").split("\"order_hao\"").length;
        button(page, "生理学教材", "取消订单").performClick();
        Host.settle();
        String left = post("shop/order_list", "type", "1", "p", "1");
        assertEquals(before - 1, left.split("\"order_hao\"").length);
    }

    @Test
    public void trackShipmentThenConfirmReceipt() throws Exception {
        // Page 3 is the one reached from daishouhuo_mine. Tracking there must open
        // OrderLogisticsActivity showing 包裹已发出 and the delivery address.
        View page = orders(3);
        button(page, "生化习题集", "查看物流").performClick();
        OrderLogisticsActivity track = Host.start(Host.nextStarted());
        Host.settle();
        assertNotNull(shown(track.getWindow().getDecorView(), "包裹已发出"));
        assertNotNull(shown(track.getWindow().getDecorView(), "收货地址：朝阳区某路1号"));
        // Confirming receipt must drop the order from this page, and its tracking number
        // SF100000001 must then appear in the type 4 list.
        button(page, "生化习题集", "确认收货").performClick();
        Host.settle();
        assertNull(shown(page, "生化习题集"));
        assertTrue(post("shop/order_list", "type", "4", "p", "1").contains("SF100000001"));
    }

    @Test
    public void orderDetailsAndReview() throws Exception {
        View page = orders(4);
        button(page, "生理学视频课", "查看订单").performClick();
        OrderInfoActivity info = Host.start(Host.nextStarted());
        Host.settle();
        assertNotNull(shown(info.getWindow().getDecorView(), "订单编号：NO202501010003"));
        button(page, "生理学视频课", "评价").performClick();
        MyOrderCommentActivity review = Host.start(Host.nextStarted());
        // Submitting before anything is entered must be refused with the toast 请进行商品评价.
        Host.click(review, R.id.tv_right);
        assertEquals("请进行商品评价", Host.lastToast());
        // Storage and camera permissions are granted before the last grid cell is tapped, and that
        // tap is expected to start the picker intent captured next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView photos = review.findViewById(R.id.gv_image);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        Intent picker = Host.nextStarted();
        // A real 8x8 PNG is written because the backend stores the picked image and its path is
        // checked below. putIntentResult wraps the LocalMedia as a picker result, and
        // receiveResult delivers it against the captured intent.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        shadowOf(review).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        EditText text = review.findViewById(R.id.et_content);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        text.setText("讲得清楚");
        Host.click(review, R.id.tv_right);
        Host.settle();
        // The last toast is the failure message, so a refused submission shows why it was refused.
        assertTrue(Host.lastToast(), review.isFinishing());
        String reviews = post("Shop/shop_pinglun", "shop_id", "952", "uid", "1");
        // The regex needs the review text and then an imgs array whose first entry ends in /up
        // plus digits. [^]]* stops the match from crossing a closing bracket between the two.
        assertTrue(reviews, reviews.matches(".*\"info\":\"讲得清楚\"[^]]*\"imgs\":\\[\"[^\"]+/up\\d+.*"));
        // Once reviewed, the order on page 4 must offer 删除订单. This call reuses the test's
        // MainActivity through mine.
        assertNotNull(shown(orders(4), "删除订单"));
    }

    @Test
    public void myCoursesListBoughtVideoCourses() throws Exception {
        // Starts its own MainActivity and clears the pending start itself instead of calling mine.
        com.calvevia.app.ui.MainActivity main = Host.start(com.calvevia.app.ui.MainActivity.class);
        Host.click(main, R.id.rb_5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main, R.id.youhuiquan_mine);
        ShopKCActivity a = Host.next(ShopKCActivity.class);
        Host.settle();
        TextView name = shown(a.getWindow().getDecorView(), "生理学视频课");
        assertNotNull(shown(a.getWindow().getDecorView(), "讲义下载"));
        android.widget.ListView list = a.findViewById(R.id.listview);
        // performItemClick takes the view, the position and the id. Position 0 must open
        // ShopInfoForVideoActivity for 952, the item orderDetailsAndReview reviews, and position 1
        // must open PreviewCurriculumActivity for course 901.
        list.performItemClick(name, 0, 0);
        Intent open = Host.nextStarted();
        assertEquals(ShopInfoForVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("952", open.getStringExtra("id"));
        // The list must also still show ·暂无老师进行服务 after the first item is tapped.
        assertNotNull(shown(a.getWindow().getDecorView(), "·暂无老师进行服务"));
        list.performItemClick(shown(a.getWindow().getDecorView(), "生理学免费课"), 1, 1);
        open = Host.nextStarted();
        assertEquals(com.calvevia.app.ui.faxian.PreviewCurriculumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("901", open.getStringExtra("kecheng_id"));
    }
}
