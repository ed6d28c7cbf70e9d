/*
 * Covers the download screens in two tests. The first opens a free course from Discover and goes
 * to its download list. It binds the download service in-process, picks one lesson, and checks the
 * disabled row, the count, the shared-preferences entry and the cache screen. The second writes
 * two empty lesson files, opens the downloaded tab, changes ticks in edit mode and deletes. It
 * expects only the ticked lesson's file and row to go.
 */
package com.calvevia.app.ui.TabClass;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.faxian.CoursesTest;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.video.FileUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open downloads from a course, pick lessons to download and see them in the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Before
    public void login() {
        Host.login("13800000000");
    }

    @Test
    public void pickedLessonIsQueuedAndShownInCache() throws Exception {
        CoursesTest.discover("免费课程", "生理学免费课");
        PreviewCurriculumActivity preview = Host.next(PreviewCurriculumActivity.class);
        Host.settle();
        Host.click(preview, R.id.go);
        ClassDetailActivity detail = Host.next(ClassDetailActivity.class);
        Host.settle();
        assertTrue(detail.findViewById(R.id.iv_videoDownload).isShown());
        Host.click(detail, R.id.iv_videoDownload);
        DownloadActivity a = Host.next(DownloadActivity.class);
        // Registering the service's binder for this component makes the app's bindService connect
        // to an instance created in this process, so picking a lesson can queue a download.
        Intent service = new Intent(a, FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        // Walks up from the lesson's text to its row with id rl, the view that takes the click.
        View row = shown(a.getWindow().getDecorView(), "细胞");
        while (row.getId() != R.id.rl) row = (View) row.getParent();
        row.performClick();
        // After the pick the row is disabled and tv_num reads 1, and the pick is saved under the
        // "downloads" preference key.
        assertFalse(row.isEnabled());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(SharedPreferencesUtil.getSharePreStr(a, "downloads").contains("细胞"));
        Host.click(a, R.id.rl3);
        DownloadProgressActivity cache = Host.start(Host.nextStarted());
        assertNotNull(shown(cache.getWindow().getDecorView(), "生理学免费课-细胞"));
        // Pauses the queued download before the test ends; settle then waits for the app's HTTP
        // calls to finish.
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();
        Host.settle();
    }

    @Test
    public void deletingTickedFilesKeepsTheUntickedOnes() throws Exception {
        // Files named course-lesson.mp4 under FileUtils.getRootDir() plus the course name make the
        // downloaded tab show one course with the text "2个视频", without any download.
        File dir = new File(FileUtils.getRootDir() + "生理学免费课");
        dir.mkdirs();
        for (String lesson : new String[]{"细胞", "组织"}) new File(dir, "生理学免费课-" + lesson + ".mp4").createNewFile();
        DownloadProgressActivity cache = Host.start(DownloadProgressActivity.class);
        Host.click(cache, R.id.rl_downloaded_btn_dp_activity);
        View course = shown(cache.getWindow().getDecorView(), "2个视频");
        while (course.getId() != R.id.rl) course = (View) course.getParent();
        course.performClick();
        DownloadEditActivity edit = Host.next(DownloadEditActivity.class);
        View root = edit.getWindow().getDecorView();
        Host.click(edit, R.id.tv_right);
        Host.click(edit, R.id.tv_choose);
        Host.row(shown(root, "组织")).findViewById(R.id.checkbox).performClick();
        // The assertions show that after tv_choose and the checkbox tap on "组织", only "细胞" was
        // ticked. Its file must be gone while the "组织" row stays shown.
        Host.click(edit, R.id.tv_delete);
        assertFalse(new File(dir, "生理学免费课-细胞.mp4").exists());
        assertNotNull(shown(root, "组织"));
        assertNull(shown(root, "细胞"));
    }
}
