package com.calvevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.app.ui.login.LoginActivity;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.Request;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: the backend stand-in (started once, in-process) that the app's setting points at, and
 * the host's part of running the app: starting the activities it asks for and letting time pass.
 */
public final class Host {
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("calvevia.backend", SERVER.baseUrl());
    }

    private Host() {
    }

    /** Call from @BeforeClass: the app reads the setting when its Application is created, before each test. */
    public static void backend() {
        SERVER.baseUrl();
    }

    /** Lets main-looper time and real time pass until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's HTTP calls have ended and their answers have been handled. */
    public static void settle() {
        int[] quiet = {0};
        waitUntil("the app's requests", () -> (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) > 10);
    }

    /** The next activity the app asked Android to start, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked Android to start, which must be cls. */
    public static Intent nextStarted(Class<?> cls) {
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the next activity the app asked for, which must be cls. */
    public static <T extends Activity> T next(Class<T> cls) throws ClassNotFoundException {
        return start(nextStarted(cls));
    }

    /** Types the phone and password into a new login screen and taps log in. */
    public static LoginActivity login(String phone, String pass) {
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pass)).setText(pass);
        click(a, R.id.tv_login);
        return a;
    }

    /** Logs in on the login screen with password 123456; the intent of the screen it opens next. */
    public static Intent login(String phone) {
        login(phone, "123456");
        return nextStarted();
    }

    /** What the backend answers to a call made straight to it, with the app's session token. */
    public static String post(String path, String... kv) throws java.io.IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(SERVER.baseUrl() + "index.php/" + path)
                .header("A-uthorization", "Bearer " + MyApplication.access_token).post(form.build()).build()).execute().body().string();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first TextView in the tree under v that passes the test, or null. */
    public static TextView find(View v, Predicate<TextView> test) {
        if (v instanceof TextView && test.test((TextView) v)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), test);
            if (t != null) return t;
        }
        return null;
    }

    /** The first TextView under v whose text contains text, or null. */
    public static TextView find(View v, String text) {
        return find(v, t -> t.getText().toString().contains(text));
    }

    /** Waits until a TextView under root whose text contains text is shown. */
    public static TextView see(View root, String text) {
        TextView[] t = new TextView[1];
        waitUntil(text, () -> (t[0] = find(root, text)) != null && t[0].isShown());
        return t[0];
    }

    public static TextView see(Activity a, String text) {
        return see(a.getWindow().getDecorView(), text);
    }

    /** The view on screen under v that shows exactly this text, after a layout pass (no waiting). */
    public static TextView shown(View v, String text) {
        View root = v.getRootView();
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(v, t -> text.equals(t.getText().toString()) && t.isShown());
    }

    /** The list row (of an AdapterView or RecyclerView) holding v. */
    public static View row(View v) {
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Clicks the list row holding v as its list would. */
    public static void clickRow(View v) {
        View r = row(v);
        if (r.getParent() instanceof RecyclerView) {
            r.performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pays the order just made with Alipay: it answers unpaid, nothing opens and the unpaid orders stay as they were. */
    public static void alipayLeavesUnpaid(String orders) throws Exception {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Host.waitUntil("the payment outcome", () -> "支付失败".equals(Host.lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(orders, post("shop/order_list", "type", "1", "p", "1"));
    }

    /** Draws the activity's window into target/screens/name.png (needs native graphics). */
    public static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
