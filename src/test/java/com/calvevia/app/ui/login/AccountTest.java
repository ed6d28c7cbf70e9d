/*
 * Tests account flows that start from the login screens: SMS-code login, the three-step register,
 * password reset, and completing the exam profile after login. Shared helpers read the code the
 * backend recorded for a phone, type into fields, finish picker screens that were started for a
 * result, and call the backend directly. Each test checks which screen starts next and also what
 * ended up saved, either in shared preferences or on the server.
 */
package com.calvevia.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stub.server.BackendServer;

import static com.calvevia.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login, register in three steps, reset password and complete the exam profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** The SMS code the backend stand-in last "texted" to the phone. */
    @SuppressWarnings("unchecked")
    public static String sms(String phone) throws Exception {
        // Settles first, so the code request sent by the last tap has reached the server before
        // its map is read.
        Host.settle();
        // The private codes field of BackendServer is read by reflection. It maps a phone number
        // to its last code, so a null result means no code was requested for that phone.
        Field f = BackendServer.class.getDeclaredField("codes");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(Host.SERVER)).get(phone);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void loginWorks(String phone, String pass) {
        // Passes only if the login is followed by a launch of MainActivity.
        Host.login(phone, pass);
        nextStarted(MainActivity.class);
    }

    /** Taps the button that opens a picker, taps the given row of each list in turn (on the time wheel, the last date) and hands the result back. */
    public static void pick(Activity from, int button, int... lists) throws Exception {
        Host.click(from, button);
        // The launch is drained from the application's record here. The request itself, with its
        // request code, is taken from the calling activity's own for-result record.
        Host.nextStarted();
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = Host.start(asked.intent);
        // For each list id, the first row (position 0) is tapped after settling, so a list that
        // fills in from the previous pick is loaded before it is tapped.
        for (int list : lists) {
            Host.settle();
            ((ListView) picker.findViewById(list)).performItemClick(null, 0, 0);
        }
        // With no list ids the picker is treated as the time wheel. After a second of idle time,
        // the last child that carries a tag is tapped twice, with one second of idle time between
        // the taps.
        if (lists.length == 0) {
            Host.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ViewGroup wheel = picker.findViewById(R.id.listview);
            View last = null;
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i).getTag() != null) last = wheel.getChildAt(i);
            }
            last.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            last.performClick();
        }
        // The picker's result code and intent are delivered to the calling activity as its
        // activity result, which is how the chosen value reaches the form.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the backend answers to a call made straight to it (with the app's session, if any). */
    public static JSONObject post(String path, String... kv) throws Exception {
        // Parses the reply of Host.post as JSON. The extra arguments are name and value pairs, as
        // in the calls to ques/get_user_sc below.
        return new JSONObject(Host.post(path, kv));
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        Host.click(login, R.id.tv_quick_login);
        type(login, R.id.et_quick_phone, "13800000001");
        Host.click(login, R.id.tv_quick_get_code);
        type(login, R.id.et_quick_code, sms("13800000001"));
        Host.click(login, R.id.tv_submit_quick_login);
        nextStarted(MainActivity.class);
        // After an SMS login the app holds the account id that the backend gave this phone.
        assertEquals("2", MyApplication.id);
    }

    @Test
    public void registeringInThreeStepsMakesAnAccountThatLogsIn() throws Exception {
        Host.click(Host.start(LoginActivity.class), R.id.tv_register);
        RegisterActivityOne one = Host.next(RegisterActivityOne.class);
        type(one, R.id.et_phone, "13900000009");
        Host.click(one, R.id.tv_get_code);
        type(one, R.id.et_code, sms("13900000009"));
        type(one, R.id.et_pass, "abc123");
        // A confirmation that differs from the password must produce the mismatch toast and start
        // no screen.
        type(one, R.id.et_pass_too, "abc124");
        ((CheckBox) one.findViewById(R.id.checkbox_register)).setChecked(true);
        Host.click(one, R.id.tv_submit);
        Host.settle();
        assertEquals("两次输入的密码不一致", Host.lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(one, R.id.et_pass_too, "abc123");
        Host.click(one, R.id.tv_submit);
        Activity two = Host.start(Host.nextStarted());
        // Submitting step two before anything is picked keeps the screen open and shows a toast
        // naming the three missing choices.
        Host.click(two, R.id.tv_submit);
        Host.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("请选择本科院校、考试时间和报考院校", Host.lastToast());
        // Three pickers: the undergraduate school from two lists, the exam time from the wheel,
        // and the target school from three lists.
        pick(two, R.id.bk_yx, R.id.listview1, R.id.listview2);
        pick(two, R.id.register2_time);
        pick(two, R.id.register2_xx, R.id.listview1, R.id.listview2, R.id.listview3);
        Host.click(two, R.id.tv_submit);
        Activity three = Host.start(Host.nextStarted());
        Host.click(three, R.id.register3_nv);
        type(three, R.id.register3_edit, "新同学");
        Host.click(three, R.id.register3_go);
        nextStarted(MainActivity.class);
        // Step three stores the nickname locally under u_name.
        assertEquals("新同学", SharedPreferencesUtil.getSharePreStr(three, "u_name"));
        loginWorks("13900000009", "abc123");
        // The exam time picked on the wheel must be stored on the server for the new account's id,
        // which is read after a fresh login.
        assertEquals("2026-12-19 00:00:00", post("ques/get_user_sc", "id", MyApplication.id).getJSONObject("info").getString("time"));
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        Host.click(Host.start(LoginActivity.class), R.id.tv_find_pass);
        FindPassActivity find = Host.next(FindPassActivity.class);
        type(find, R.id.et_phone, "13800000002");
        Host.click(find, R.id.tv_get_ver);
        type(find, R.id.et_code, sms("13800000002"));
        type(find, R.id.et_pass, "654321");
        Host.click(find, R.id.tv_submit);
        Host.waitUntil("the screen to close", find::isFinishing);
        // Logging in with the new password proves that the reset took effect on the server.
        loginWorks("13800000002", "654321");
        // The same screen is then used to set the password back to 123456.
        Host.click(find, R.id.tv_get_ver);
        type(find, R.id.et_code, sms("13800000002"));
        type(find, R.id.et_pass, "123456");
        Host.click(find, R.id.tv_submit);
        Host.settle();
    }

    @Test
    public void completingTheExamProfileSavesItAndOpensMain() throws Exception {
        Activity main = Host.start(Host.login("13800000003")); // an account whose exam profile is incomplete (is_ws "0")
        Intent i;
        do i = Host.nextStarted(); while (i.getComponent() == null); // the location permission asked: left unanswered
        // The first launch that has a component must be the profile-completion screen, and the
        // main screen must finish.
        assertEquals(CompleteUserActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(main.isFinishing());
        CompleteUserActivity complete = Host.start(i);
        pick(complete, R.id.bk, R.id.listview1, R.id.listview2);
        pick(complete, R.id.bk1, R.id.listview1, R.id.listview2, R.id.listview3);
        pick(complete, R.id.time);
        // Clears earlier launches so that the launch after go is the one checked.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(complete, R.id.go);
        nextStarted(MainActivity.class);
        // Completing the profile sets is_ws to "1" locally, and the server then holds s_id "11"
        // for user id 4.
        assertEquals("1", SharedPreferencesUtil.getSharePreStr(complete, "is_ws"));
        assertEquals("11", post("ques/get_user_sc", "id", "4").getJSONObject("info").getString("s_id"));
    }
}
