package com.calvevia.app.ui.shouye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.daka.SignInActivity;
import com.calvevia.app.ui.tiku.XiTiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard; promotion popup; pick a bank set, share once to unlock. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** Logs the seeded user in through the login screen and opens the main tabs it leads to. */
    public static Activity home() throws Exception {
        Activity main = Host.start(Host.login("13800000000"));
        Host.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the location permission asked: left unanswered
        return main;
    }

    /** Logs in, taps the home tab's shortcut and starts the screen it opens. */
    public static <T extends Activity> T open(int shortcut) throws Exception {
        return open(home(), shortcut);
    }

    /** Taps the home tab's shortcut on the main tabs and starts the screen it opens. */
    public static <T extends Activity> T open(Activity main, int shortcut) throws Exception {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) f.getView().findViewById(shortcut).performClick();
        T a = Host.start(Host.nextStarted());
        Host.settle();
        return a;
    }

    /** The shown view with exactly this text, or null. */
    public static View find(View v, String text) {
        return Host.find(v, t -> text.equals(t.getText().toString()));
    }

    /** Taps the text as a user would: the nearest view that listens for clicks gets it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) v.performClick();
        else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a locked bank set on the home tab, agrees to share it and shares it once (WeChat), which unlocks it. */
    public static void share(View root, String set) {
        tap(root, set);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
    }

    @Test
    public void dashboardShowsCountdownBlessingAndSchool() throws Exception {
        Activity main = home();
        View root = main.getWindow().getDecorView();
        assertTrue(((TextView) root.findViewById(R.id.tv_countDown_home_fragment)).getText().toString().matches("倒计时\\d+天|祝所有考生旗开得胜"));
        assertEquals("坚持就是胜利", ((TextView) root.findViewById(R.id.tv_headMessage_home_fragment)).getText().toString());
        assertEquals("北京医科大学", ((TextView) root.findViewById(R.id.rb_8_tv)).getText().toString());
        assertEquals("北京医科大学", MyApplication.ybm.ybm_name.sc);
    }

    @Test
    public void promoPopupOpensItsTarget() throws Exception {
        home();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_showImg_popupWindow).performClick();
        assertEquals(SignInActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void lockedSetOpensAfterOneShare() throws Exception {
        Activity main = home();
        View root = main.getWindow().getDecorView();
        share(root, "2023真题");
        tap(root, "2023真题");
        Intent xiti = Host.nextStarted();
        assertEquals(XiTiActivity.class.getName(), xiti.getComponent().getClassName());
        assertEquals("2", xiti.getStringExtra("ly"));
        XiTiActivity set = Host.start(xiti);
        assertTrue(find(set.getWindow().getDecorView(), "A型题") != null);
    }
}
