/*
 * Opens the politics banks from home shortcut rb_2 and unlocks 马原 with the same confirm, share and
 * dialog steps that HomeTest.share uses. It then answers a question in section 唯物论 wrongly, closes
 * the answer card and leaves the quiz. Finally it checks that the backend's list for the user
 * holds question 5015. idle() runs pending main-thread work between steps, so the dialog or popup
 * a click opens exists before it is looked up.
 */
package com.calvevia.app.ui.tiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Politics special banks, unlocked by one share, practised and handed in. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockPractiseAndHandIn() throws Exception {
        Activity banks = HomeTest.open(R.id.rb_2);
        HomeTest.tap(banks.getWindow().getDecorView(), "马原");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the share popup be shown before its weixin entry is read.
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        idle();
        // Choosing the first item of the dialog after the share ends the unlock, so the next tap
        // on the same set opens it.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Host.settle();
        HomeTest.tap(banks.getWindow().getDecorView(), "马原");
        Activity sections = Host.start(Host.nextStarted());
        HomeTest.tap(sections.getWindow().getDecorView(), "唯物论");
        Intent i = Host.nextStarted();
        assertEquals(ZhengZhiDaTiActivity.class.getName(), i.getComponent().getClassName());
        Activity quiz = Host.start(i);
        Host.settle();
        // find matches the whole text exactly, so the leading full-width spaces are part of the
        // expected question text.
        assertTrue(HomeTest.find(quiz.getWindow().getDecorView(), "　　　　　物质的根本属性是") != null);
        Host.click(quiz, R.id.rl_22);
        Host.settle();
        // rl_22 is a wrong option: its mark turns to ×.
        assertEquals("×", ((TextView) quiz.findViewById(R.id.tv_22)).getText().toString());
        Host.click(quiz, R.id.caidan);
        PopupWindow card = Host.popup();
        card.getContentView().findViewById(R.id.tv_back).performClick(); // one tap closes the answer card
        assertFalse(card.isShowing());
        Host.click(quiz, R.id.image_back);
        Host.settle();
        assertTrue(quiz.isFinishing());
        // The id is matched with its JSON quotes, so a longer id such as 50150 cannot pass.
        assertTrue(Host.post("ques/show_tk", "user_id", MyApplication.id).contains("\"5015\""));
    }
}
