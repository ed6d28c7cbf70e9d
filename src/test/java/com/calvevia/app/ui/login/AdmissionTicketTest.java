/*
 * Walks the mock-exam path twice for one logged-in account. On the first pass there is no
 * admission ticket, so go on the notice screen opens the ticket form, and submitting the form
 * starts a countdown for exam 204. On the second pass the same go opens the exam paper directly.
 * The private pick helper reaches the notice screen from the home tab's exam list each time.
 */
package com.calvevia.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiActivity;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiListActivity;
import com.calvevia.app.ui.kaoshi.MoniDaTiActivity;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.ui.tiku.CountDownActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A mock exam without a ticket asks for the admission ticket first, then counts down; once registered it opens the paper. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionTicketTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void registerTicketBeforeMockExam() throws Exception {
        Activity main = Host.start(Host.login("13800000000"));
        // Waits until loading the home screen has set MyApplication.ybm, then clears the launches
        // made so far so that only launches from the exam list are read.
        Host.waitUntil("the profile from home", () -> MyApplication.ybm != null);
        Host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        pick(main);
        DaTiKaoShiActivity notice = Host.next(DaTiKaoShiActivity.class);
        Host.click(notice, R.id.go);
        Intent form = Host.nextStarted();
        assertEquals(ZhunKaoZhengActivity.class.getName(), form.getComponent().getClassName());
        ZhunKaoZhengActivity ticket = Host.start(form);
        // The ticket form opens with its time field already filled in.
        assertFalse(((TextView) ticket.findViewById(R.id.time)).getText().toString().isEmpty());
        Host.click(ticket, R.id.go);
        Intent countDown = Host.nextStarted();
        assertEquals(CountDownActivity.class.getName(), countDown.getComponent().getClassName());
        // The countdown screen receives the chosen exam's id as a string extra.
        assertEquals("204", countDown.getStringExtra("id"));

        // Second pass, after the ticket is registered: go must now start MoniDaTiActivity.
        pick(main);
        Host.click(Host.next(DaTiKaoShiActivity.class), R.id.go);
        Host.nextStarted(MoniDaTiActivity.class);
    }

    /** On the mock-exam list home's rb_4 opens (first entry 全真模拟一), picks 全真模拟二 in the popup and taps go. */
    private static void pick(Activity main) throws Exception {
        DaTiKaoShiListActivity list = HomeTest.open(main, R.id.rb_4);
        // The second entry is chosen by tapping its row in the popup that opens over the list.
        Host.clickRow(Host.see(Host.popup().getContentView(), "全真模拟二"));
        Host.click(list, R.id.go);
    }
}
