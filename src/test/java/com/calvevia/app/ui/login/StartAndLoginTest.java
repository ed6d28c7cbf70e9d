/*
 * Covers the start screens and password login. The first test follows the launches from
 * StartUpActivity through WelComeActivity and AdvertisementActivity to LoginActivity, then starts
 * the app again to show that the guide is skipped. The other tests check the outcome of a right
 * password, a wrong password and an empty phone: the started intent, the token, the isLogin flag
 * and the toasts.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start (launcher, guide, ad, login screen) and login with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void firstStartGoesThroughGuideAndAdToLogin() throws Exception {
        StartUpActivity startUp = Host.start(StartUpActivity.class);
        Intent guide = Host.nextStarted();
        assertEquals(WelComeActivity.class.getName(), guide.getComponent().getClassName());
        Host.waitUntil("the splash to close", startUp::isFinishing);

        WelComeActivity welcome = Host.start(guide);
        Host.click(welcome, R.id.iv_bg);
        Intent ad = Host.nextStarted();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        // Tapping the guide stores isFirst as true, and the restart at the end of this test
        // depends on that flag to go straight to the ad.
        assertTrue(SharedPreferencesUtil.getSharePreBoolean(welcome, "isFirst"));

        AdvertisementActivity advertisement = Host.start(ad);
        Intent login = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The ad screen launches login on its own and finishes.
        assertTrue(advertisement.isFinishing());

        Host.start(StartUpActivity.class);
        // Once isFirst is set, a new start goes to the ad instead of the guide.
        assertEquals(AdvertisementActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rightPasswordReachesMainTabsAndIsKept() {
        Intent main = Host.login("13800000000");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful login leaves a non-empty token and sets the isLogin flag.
        assertFalse(MyApplication.access_token.isEmpty());
        assertTrue(SharedPreferencesUtil.getSharePreBoolean(RuntimeEnvironment.getApplication(), "isLogin"));
    }

    @Test
    public void wrongPasswordStaysWithServersMessage() {
        LoginActivity activity = Host.login("13800000000", "wrong");
        // Waits for any toast other than the success text, so the server's exact error wording is
        // not fixed by the test.
        Host.waitUntil("the answer", () -> Host.lastToast() != null && !Host.lastToast().equals("登录成功"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // After a failed login no screen is started, the login screen stays open and the token
        // remains empty.
        assertTrue(MyApplication.access_token.isEmpty());
    }

    @Test
    public void emptyPhoneGetsToast() {
        Host.login("", "123456");
        // The toast is checked with no waiting after the call.
        assertEquals("手机号不能为空", Host.lastToast());
    }
}
