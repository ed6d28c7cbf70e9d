/*
 * Tests the exam flow opened from home's rb_3. It covers the list screen's last-score panel built
 * from saved answers, sitting and handing in an exam, and the result, report, attempts and ranking
 * screens. handIn skips the answering screens by building the result intent with chosen right and
 * wrong statuses. Saved attempts are seeded or read through shared preferences keyed by exam id,
 * such as zuo201stime and zuo201tis1. The assertions show 1.5 points per right answer.
 */
package com.calvevia.app.ui.kaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import static com.calvevia.Host.post;
import static com.calvevia.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose an exam and see the last score, sit it, report, attempts, ranking, wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * The home activity reached after logging in; each test opens its screen from it.
     */
    private Activity main;

    @Before
    public void logIn() throws Exception {
        main = HomeTest.home();
    }

    /**
     * One saved single-choice question with answer A and four options; status 2 marks it right and
     * 1 wrong.
     */
    private static String questionJson(String id, int status) {
        return "{\"ti_id\":\"" + id + "\",\"ti_type\":\"1\",\"name\":\"q\",\"da_an\":\"A\",\"ti_data\":[\"a\",\"b\",\"c\",\"d\"],\"ti_status\":" + status + "}";
    }

    /**
     * Advances the main looper's clock by ms, running delayed posts that fall due within that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The result screen as the hand-in opens it: statuses 2 right, 1 wrong. */
    private static DaTiKaoShiResultActivity handIn(String examId, int... statuses) throws Exception {
        ArrayList<DatiBean> list = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            DatiBean b = new DatiBean();
            // Ids run 900, 901 and so on; the statuses alone decide the score.
            b.ti_id = "90" + i;
            b.ti_status = statuses[i];
            list.add(b);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DaTiKaoShiResultActivity.class)
                .putExtra("datiList", list).putExtra("type_id", "2024年真题").putExtra("type1", 1).putExtra("time1", "00:30:00")
                .putExtra("time2", "2026/12/17 06:00:00").putExtra("id", examId).putExtra("jiaojuan", true);
        // Reusing one exam id across two calls stacks two hand-ins of the same exam, as the
        // attempts and ranking tests need.
        DaTiKaoShiResultActivity r = Host.start(i);
        Host.settle();
        return r;
    }

    @Test
    public void examPageShowsLastSavedScoreAndTime() throws Exception {
        // zuo201stime names the saved attempt s1, so its answers come from zuo201tis1 and its time
        // from zuo201titime; 201 is the exam id.
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "zuo201stime", "s1");
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "zuo201titime", "00:30:00");
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "zuo201tis1",
                "[{\"list\":[" + questionJson("5021", 2) + "," + questionJson("5022", 1) + "]}]");
        DaTiKaoShiListActivity a = HomeTest.open(main, R.id.rb_3);
        assertEquals("2024年真题", text(a, R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dfxq).getVisibility());
        // One right of two gives 1 × 1.5 = 1.5 points, and 00:30:00 shows as 30.
        assertEquals("得分：1.5分", text(a, R.id.sl_df));
        assertEquals("30", text(a, R.id.dfxq_sj));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ckct).getVisibility());

        // The wrong answers of that record open for review, the right one left out
        Host.click(a, R.id.ckct);
        MoniDaTiActivity review = Host.start(Host.nextStarted());
        // Only question 5022, saved with status 1, is reviewed, so the counter reads 1/1.
        assertEquals("1/1", text(review, R.id.zhangjie_number));
    }

    @Test
    public void sitExamAndHandIn() throws Exception {
        DaTiKaoShiListActivity list = HomeTest.open(main, R.id.rb_3);
        Host.click(list, R.id.go);
        DaTiKaoShiActivity notice = Host.start(Host.nextStarted());
        Host.click(notice, R.id.go);
        MoniDaTiActivity exam = Host.start(Host.nextStarted());
        Host.settle();
        // Two questions with only the first answered, so the back button's confirm reports one
        // left unanswered.
        assertEquals("1/2", text(exam, R.id.zhangjie_number));
        ((FragmentActivity) exam).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_11).performClick();
        Host.settle();
        Host.click(exam, R.id.image_back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还有1道题未作答，确定交卷吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result intent is read only after 1.5 s of looper time, letting the delayed start
        // after the confirm run.
        idle(1500);
        Intent result = Host.nextStarted();
        // The attempt is saved under zuo201ti plus the name stored in zuo201stime, with the
        // answered question marked 2.
        assertTrue(SharedPreferencesUtil.getSharePreStr(exam, "zuo201ti" + SharedPreferencesUtil.getSharePreStr(exam, "zuo201stime")).contains("\"ti_status\":2"));

        DaTiKaoShiResultActivity r = Host.start(result);
        Host.settle();
        assertEquals("1.5分", text(r, R.id.fenshu));
        // The backend's attempt list for exam 201 now records the score 1.5.
        assertTrue(post("ques/get_my_list", "p", "1", "user_id", MyApplication.id, "name_id", "201").contains("\"fenshu\":\"1.5\""));
    }

    @Test
    public void reportFromResultShowsScoreAndShares() throws Exception {
        DaTiKaoShiResultActivity r = handIn("202", 2, 2, 1);
        Host.click(r, R.id.rl_baogao);
        ExamResultActivity report = Host.start(Host.nextStarted());
        Host.settle();
        // Two right of three: 2 × 1.5 = 3.0, shown with 2/3.
        assertEquals("3.0", text(report, R.id.exam_result_header_performance));
        assertEquals("2/3", text(report, R.id.exam_result_header_tinum));
        Host.click(report, R.id.image_right);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void attemptsListCountsMyHandIns() throws Exception {
        handIn("203", 2);
        DaTiKaoShiResultActivity r = handIn("203", 2, 2);
        Host.click(r, R.id.rl_tv1);
        ResultListActivity l = Host.start(Host.nextStarted());
        Host.settle();
        // Two hand-ins scoring 1.5 and 3.0 average (1.5 + 3.0) / 2 = 2.25, shown as 2.3.
        assertEquals("2次", text(l, R.id.number));
        assertEquals("2.3分", text(l, R.id.fenshu));
        // Both attempts show the place the ranking gives this user's first attempt (behind 学长A's 3 points).
        ListView rows = l.findViewById(R.id.listview);
        for (int i = 0; i < 2; i++) assertNotNull(Host.find(rows.getAdapter().getView(i, null, rows), "本次考试总排行为2名"));
    }

    @Test
    public void rankingShowsMyPlace() throws Exception {
        handIn("204", 2);
        DaTiKaoShiResultActivity r = handIn("204", 2, 2);
        Host.click(r, R.id.rl_tv2);
        DaTiPaiMingActivity p = Host.start(Host.nextStarted());
        Host.settle();
        // Only the first attempt is ranked.
        assertEquals("排名1名", text(p, R.id.number));
        // The shown score is 1.5, the first attempt's, not the second's 3.0.
        assertEquals("1.5分", text(p, R.id.number1));
    }
}
