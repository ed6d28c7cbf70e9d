/*
 * Drives the knowledge-point tab under Robolectric through the screens a user would visit, tapping
 * visible labels with HomeTest.tap. Each tapped item produces an Intent that is read with
 * Host.nextStarted. The test checks that Intent, then starts it with Host.start and calls
 * Host.settle before tapping the next screen. One test checks which activity a document opens, the
 * extras it carries and the preference it leaves behind. The other unlocks a locked category
 * through the share popup, submits a drill, and checks that the answer appears and the backend's
 * studied count rises by one.
 */
package com.calvevia.app.ui.zhishidian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study knowledge documents and drill knowledge points. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    /**
     * Runs once for the whole class, so both tests share whatever Host.backend prepares.
     */
    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void documentOpensFromItsTypeAndIsRemembered() throws Exception {
        Activity points = HomeTest.open(R.id.rb_1);
        Host.click(points, R.id.menu1_rl);
        // Each click only produces an Intent, so the next screen exists only once it is started
        // from that Intent here.
        Activity types = Host.start(Host.nextStarted());
        Host.settle();
        HomeTest.tap(types.getWindow().getDecorView(), "生理笔记");
        Activity docs = Host.start(Host.nextStarted());
        Host.settle();
        HomeTest.tap(docs.getWindow().getDecorView(), "血液生理");
        Intent doc = Host.nextStarted();
        assertEquals(DouMainActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("血液生理", doc.getStringExtra("name"));
        assertTrue(doc.getStringExtra("document").endsWith("files/doc2.html"));
        // getSharePreInt2 returns -1 for a missing key (see UtilRulesTest), so reading 1 proves
        // that opening the document wrote this key.
        assertEquals(1, SharedPreferencesUtil.getSharePreInt2(docs, "wendang801"));
        // The types screen started earlier is still usable, so its second type is tapped without
        // navigating back.
        HomeTest.tap(types.getWindow().getDecorView(), "生化笔记"); // a type whose is_ok is "0": its documents open as web pages
        docs = Host.start(Host.nextStarted());
        Host.settle();
        HomeTest.tap(docs.getWindow().getDecorView(), "核酸");
        doc = Host.nextStarted();
        assertEquals(WebViewActivity.class.getName(), doc.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing flag extra fails this check instead of passing
        // silently.
        assertEquals(9124, doc.getIntExtra("flag", 0));
        assertTrue(doc.getStringExtra("document").endsWith("files/doc4.html"));
    }

    /** How many studied items the backend counts for the user. */
    private static int studied() throws Exception {
        // The optional quote accepts the count as either a string or a bare number, e.g.
        // "noun_num":"12" and "noun_num":12 both give 12.
        Matcher m = Pattern.compile("\"noun_num\":\"?(\\d+)").matcher(Host.post("points/get_points"));
        // Asserting find first fails with a clear message, because calling group on a matcher with
        // no match would throw.
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void lockedCategoryOpensAfterShareAndAnswerIsShown() throws Exception {
        Activity points = HomeTest.open(R.id.rb_1);
        Host.click(points, R.id.menu2_rl);
        Activity classes = Host.start(Host.nextStarted());
        Host.settle();
        View root = classes.getWindow().getDecorView();
        HomeTest.tap(root, "生物化学");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the popup opened by the dialog's button be shown before
        // getLatestPopupWindow reads it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first item of the dialog shown after the share is chosen; after this, tapping the
        // category opens it instead of prompting again.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        HomeTest.tap(root, "生物化学");
        shadowOf(Looper.getMainLooper()).idle();
        HomeTest.tap(root, "结构");
        Intent i = Host.nextStarted();
        // points_id travels as a String, not an int.
        assertEquals("833", i.getStringExtra("points_id"));
        ZSDDaTiActivity drill = Host.start(i);
        Host.settle();
        // The label is matched with its leading full-width spaces exactly as the drill shows it.
        assertTrue(HomeTest.find(drill.getWindow().getDecorView(), "　　　　　一级结构") != null);
        // The count is read just before submitting, so the check is a delta and does not depend on
        // what earlier tests left on the backend.
        int before = studied();
        Host.click(drill, R.id.tv_submit);
        Host.settle();
        assertTrue(drill.findViewById(R.id.tv_da_an).isShown());
        assertEquals("氨基酸序列", ((TextView) drill.findViewById(R.id.tv_da_an)).getText().toString());
        assertEquals(before + 1, studied());
    }
}
