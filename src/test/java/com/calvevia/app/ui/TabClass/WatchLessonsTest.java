/*
 * Drives one user from a free course on Discover into its watch screen and checks which video the
 * player holds. The first lesson plays at once, while the third row of the lesson list raises a
 * share-first alert. Only after the positive button, the weixin choice and the first dialog item
 * does the same row switch the player to the second video.
 */
package com.calvevia.app.ui.TabClass;

import android.content.Intent;
import android.app.AlertDialog;
import android.widget.ListView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.faxian.CoursesTest;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch an owned course's lessons; a locked lesson plays once shared. */
@RunWith(RobolectricTestRunner.class)
public class WatchLessonsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void firstLessonPlaysAndLockedOnePlaysOnceShared() throws Exception {
        Host.login("13800000000");

        CoursesTest.discover("免费课程", "生理学免费课");
        PreviewCurriculumActivity preview = Host.next(PreviewCurriculumActivity.class);
        Host.settle();
        Host.click(preview, R.id.go);
        Intent watch = Host.nextStarted();
        // The go button hands the course id to the watch screen as "id", which is then started
        // from that intent.
        assertEquals("901", watch.getStringExtra("id"));
        ClassDetailActivity detail = Host.start(watch);
        Host.settle();
        Jzvd player = detail.findViewById(R.id.player);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("files/v1.mp4"));
        ListView lessons = detail.findViewById(R.id.phlv_classList_fragment);
        // getView builds a fresh row for index 2, the third lesson, and the click is sent to its
        // rl child.
        lessons.getAdapter().getView(2, null, lessons).findViewById(R.id.rl).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先进行分享才可观看视频", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The share popup is waited for, because it may not exist yet when the alert's button
        // returns.
        Host.waitUntil("the share choices", () -> Host.popup() != null && Host.popup().getContentView().findViewById(R.id.weixin) != null);
        Host.popup().getContentView().findViewById(R.id.weixin).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.settle();
        // A new row view is built for the same index, so the click runs against the state left by
        // the share.
        lessons.getAdapter().getView(2, null, lessons).findViewById(R.id.rl).performClick();
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("files/v2.mp4"));
    }
}
