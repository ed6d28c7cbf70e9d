/*
 * Exercises the elite-contest screens opened from home's rb_7 shortcut: sequential practice, group
 * practice by year and size, saved group records, and simulations with their report. Progress and
 * records live in shared preferences under keys such as JSztlx, JSztlist and jingsai862bagao.
 * Tests either read these keys after answering or write them first to set up past records.
 * Practice and group runs both open JSLXDaTiActivity, told apart by the type extra: 1 for
 * sequential, 3 for a new group, 4 for a reopened record. Simulations pass through JSBGActivity to
 * JSBGDaTiActivity and save their answers for JSBG2Activity's report.
 */
package com.calvevia.app.ui.jingsai;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvevia.Host;
import com.calvevia.app.bean.JSBGDaTiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static com.calvevia.Host.text;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The elite contest. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** Logs in and opens the contest from home's 精英赛 shortcut. */
    private static JingSaiActivity contest() throws Exception {
        return HomeTest.open(R.id.rb_7);
    }

    @Test
    public void sequentialPracticeKeepsProgress() throws Exception {
        JingSaiActivity contest = contest();
        // Before any answer the sequential counter reads 0/2; the grid below lists two
        // simulations, the items the last test opens by position.
        assertEquals("0/2", text(contest, R.id.sxlx_number1));
        assertEquals(2, ((GridView) contest.findViewById(R.id.listview)).getAdapter().getCount());

        Host.click(contest, R.id.sxlx_rl1);
        Intent practice = Host.nextStarted();
        assertEquals("1", practice.getStringExtra("type"));
        JSLXDaTiActivity dati = Host.start(practice);
        Host.settle();
        assertEquals("真题练习", text(dati, R.id.zhangjie_content));
        assertTrue(text(dati, R.id.tv_name).endsWith("神经调节的基本方式是"));
        // rl_11 is the first option; answering it writes the question into JSztlx with status 1.
        Host.click(dati, R.id.rl_11);
        assertTrue(SharedPreferencesUtil.getSharePreStr(dati, "JSztlx").contains("\"status\":1"));

        // Starting the contest again from its own intent makes it read the saved progress afresh.
        contest = Host.start(contest.getIntent());
        Host.settle();
        assertEquals("2/2", text(contest, R.id.sxlx_number1));
    }

    @Test
    public void groupByYearAndSizeRecordsWrongAnswers() throws Exception {
        Host.click(contest(), R.id.zuti_go);
        JSZuTiSelectActivity select = Host.next(JSZuTiSelectActivity.class);
        Host.settle();
        // The selector offers year 2023 and 4 questions; its go starts a type-3 run.
        assertEquals("2023年", text(select, R.id.time));
        assertEquals("4题", text(select, R.id.number));
        Host.click(select, R.id.go);
        Intent group = Host.nextStarted();
        assertEquals("3", group.getStringExtra("type"));
        JSLXDaTiActivity dati = Host.start(group);
        Host.settle();
        assertTrue(text(dati, R.id.tv_name).endsWith("下列属于正反馈的是"));
        Host.click(dati, R.id.rl_33);
        Host.click(dati, R.id.rl_44);
        Host.click(dati, R.id.tv_submit);
        String saved = SharedPreferencesUtil.getSharePreStr(dati, "JSztlist");
        // The submitted group is saved under a title made of year and size, "2023年 - 4题", and
        // includes question 852.
        assertTrue(saved, saved.contains("2023年 - 4题") && saved.contains("\"id\":\"852\""));
    }

    @Test
    public void pastGroupsReopenAndDelete() throws Exception {
        // Seeds one past record holding question 851, whose answer is A. Its msg becomes the row
        // title.
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "JSztlist",
                "[{\"status\":1,\"msg\":\"2024年 - 2题\",\"time\":\"2026-01-02 10:00\",\"res\":[{\"id\":\"851\",\"name\":\"神经调节的基本方式是\","
                        + "\"ti_type\":\"1\",\"da_an\":[\"A\"],\"data\":{\"a\":\"反射\",\"b\":\"反应\"}}]}]");
        JingSaiActivity contest = contest();
        Host.click(contest, R.id.zuti_jilu);
        JSZuTiJiLuActivity records = Host.next(JSZuTiJiLuActivity.class);
        ListView list = records.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024年 - 2题", ((TextView) row.findViewById(R.id.titler)).getText().toString());
        // The row's own go reopens the record with type 4, showing its stored question.
        row.findViewById(R.id.go).performClick();
        Intent again = Host.nextStarted();
        assertEquals("4", again.getStringExtra("type"));
        assertTrue(text(Host.start(again), R.id.tv_name).endsWith("神经调节的基本方式是"));

        Host.click(contest, R.id.zuti_jilu);
        records = Host.next(JSZuTiJiLuActivity.class);
        list = records.findViewById(R.id.listview);
        // This go sits in the ll bar, apart from the rows' go buttons. It is pressed, row 0 is
        // picked and it is pressed again; after that sequence the list is empty and JSztlist is
        // stored as "[]".
        View button = records.findViewById(R.id.ll).findViewById(R.id.go);
        button.performClick();
        list.performItemClick(null, 0, 0);
        button.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("[]", SharedPreferencesUtil.getSharePreStr(records, "JSztlist"));
    }

    @Test
    public void revisitedPageJudgesTheRightAnswerRight() throws Exception {
        // Three single-choice questions, each with answer A, so the first option is right on every
        // page.
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "JSztlist", "[{\"status\":3,\"msg\":\"2024年 - 3题\",\"time\":\"2026-01-02 10:00\",\"res\":["
                + "{\"id\":\"851\",\"name\":\"神经调节的基本方式是\",\"ti_type\":\"1\",\"da_an\":[\"A\"],\"data\":{\"a\":\"反射\",\"b\":\"反应\"}},"
                + "{\"id\":\"853\",\"name\":\"酶的本质是\",\"ti_type\":\"1\",\"da_an\":[\"A\"],\"data\":{\"a\":\"蛋白质\",\"b\":\"糖\"}},"
                + "{\"id\":\"854\",\"name\":\"胆固醇可转化为\",\"ti_type\":\"1\",\"da_an\":[\"A\"],\"data\":{\"a\":\"胆汁酸\",\"b\":\"尿素\"}}]}]");
        Host.click(contest(), R.id.zuti_jilu);
        ListView records = Host.next(JSZuTiJiLuActivity.class).findViewById(R.id.listview);
        records.getAdapter().getView(0, null, records).findViewById(R.id.go).performClick();
        JSLXDaTiActivity dati = Host.start(Host.nextStarted());
        for (int page : new int[]{1, 2, 1, 0}) { // page by page: at the third page the first one's view is dropped, coming back rebuilds it
            // Each pass opens the caidan popup and picks a page by position from its grid; ending
            // at 0 puts the first question back on screen.
            Host.click(dati, R.id.caidan);
            ((GridView) Host.popup().getContentView().findViewById(R.id.listview)).performItemClick(null, page, page);
        }
        View page = Host.see(dati, "神经调节的基本方式是");
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        page.findViewById(R.id.rl_11).performClick();
        // "√" on tv_11 shows that option A was judged right on the rebuilt page.
        assertEquals("√", ((TextView) page.findViewById(R.id.tv_11)).getText().toString());
    }

    @Test
    public void simulationSavesAnswersForTheReport() throws Exception {
        JingSaiActivity contest = contest();
        GridView grid = contest.findViewById(R.id.listview);
        // Position 0 is the first simulation; its go passes id 861 on to the answer screen.
        grid.performItemClick(null, 0, 0);
        JSBGActivity moni = Host.start(Host.nextStarted());
        assertEquals("第一场模拟赛", text(moni, R.id.titler));
        assertEquals("开始模拟", text(moni, R.id.go));
        Host.click(moni, R.id.go);
        Intent run = Host.nextStarted();
        assertEquals("861", run.getStringExtra("id"));
        JSBGDaTiActivity dati = Host.start(run);
        Host.settle();
        assertEquals("Choose the best answer: He ___ a doctor.", text(dati, R.id.dt_tv));
        Host.click(dati, R.id.bottom_top);
        // The popup opened by bottom_top; item 0 of its zt_xuanze_ll list picks the first option.
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) options.getContentView().findViewById(R.id.zt_xuanze_ll)).performItemClick(null, 0, 0);
        // The back key goes straight to onKeyDown and finishes the screen. Reopening the
        // simulation then offers 重新模拟 and a report, so the run was kept.
        dati.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dati.isFinishing());

        moni = Host.start(moni.getIntent());
        assertEquals("重新模拟", text(moni, R.id.go));
        assertEquals("共2题", text(moni, R.id.ti_num));
        Host.click(moni, R.id.jilu);
        JSBG2Activity report = Host.start(Host.nextStarted());
        assertEquals("共2题", text(report, R.id.ti_num));
        assertEquals("第一场模拟赛", text(report, R.id.titler));

        // The second simulation holds every form of question: a page each, headed by its form.
        assertTrue(Host.find(grid.getAdapter().getView(1, null, grid), t -> t.getText().toString().equals("共5题")) != null);
        grid.performItemClick(null, 1, 1);
        Host.click(Host.start(Host.nextStarted()), R.id.go);
        dati = Host.start(Host.nextStarted());
        Host.settle();
        for (String form : new String[]{"多选题", "完形填空", "阅读理解", "排序题"}) {
            // Each header_bottom tap moves one question on and its form appears in header_titler;
            // after the loop the ordering question is current.
            Host.click(dati, R.id.header_bottom);
            assertEquals(form, text(dati, R.id.header_titler));
        }
        // Ordering: two slots filled in one opening of the panel, its letter list shown only for a slot.
        Host.click(dati, R.id.bottom_top);
        View panel = Host.popup().getContentView(), picker = panel.findViewById(R.id.paixull);
        // tv_submit is not visible when the ordering panel first opens.
        assertFalse(panel.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        for (String letter : new String[]{"A", "B"}) {
            View slot = panel.findViewById(letter.equals("A") ? R.id.rl1 : R.id.rl2);
            // Each slot is clicked only once it is shown and the picker is closed, so the second
            // pick waits for the first letter to close the picker.
            Host.waitUntil("the slot", () -> slot.isShown() && !picker.isShown());
            slot.performClick();
            Host.clickRow(Host.see(picker, letter));
        }
        // The panel's bottom_top is tapped before header_top moves back one page to the reading
        // question.
        panel.findViewById(R.id.bottom_top).performClick();
        // Reading: every option of a sub-question can be seen and picked.
        Host.click(dati, R.id.header_top);
        Host.click(dati, R.id.bottom_top);
        Host.clickRow(Host.see(Host.popup().getContentView(), "the bones"));
        dati.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<JSBGDaTiBean> saved = new Gson().fromJson(SharedPreferencesUtil.getSharePreStr(dati, "jingsai862bagao"),
                new TypeToken<List<JSBGDaTiBean>>() {}.getType());
        // Saved answers are indexed by page: 3 is reading, whose first sub-question stores B for
        // "the bones". 4 is ordering, whose first two slots hold the A and B the loop filled, and
        // -1 marks slots left empty.
        assertEquals("B", saved.get(3).getFour().getTitle_options().get(0).getDaan());
        assertEquals(Arrays.asList("A", "B", "-1", "D", "-1", "-1", "-1"), saved.get(4).getFive().getDaan());
    }
}
