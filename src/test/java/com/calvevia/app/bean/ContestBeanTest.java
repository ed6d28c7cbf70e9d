package com.calvevia.app.bean;

import android.content.Context;

import com.calvevia.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The contest screens keep answers as Gson text in the preferences and read them back on return;
 * the pay screens read the Alipay result map.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestBeanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void caseAnalysisAnswersSurviveTheSavedText() {
        JSBGDaTiBean paper = gson.fromJson("{\"status\":\"1\",\"one_title\":[{\"title_type\":\"1\",\"title_name\":\"He ___\","
                + "\"title_ques\":\"A\",\"title_options\":{\"A\":\"is\",\"B\":\"are\"},\"daan\":\"\",\"explain\":\"singular\"}],"
                + "\"three_title\":[{\"title_type\":\"3\",\"title_name\":\"A_________B\",\"title_options\":[{\"options_name\":\"1\","
                + "\"title_ques\":\"B\",\"title_options\":{\"A\":\"x\",\"B\":\"y\"}}]}]}", JSBGDaTiBean.class);
        ArrayList<JSBGDaTiBean> list = new ArrayList<>();
        JSBGDaTiBean one = new JSBGDaTiBean();
        one.setStatus(paper.getOne_title().get(0).getTitle_type());
        one.setOne(paper.getOne_title().get(0));
        one.getOne().setDaan("B");
        one.setTi_status(1);
        list.add(one);
        JSBGDaTiBean three = new JSBGDaTiBean();
        three.setStatus(paper.getThree_title().get(0).getTitle_type());
        three.setThree(paper.getThree_title().get(0));
        three.getThree().setTitle_list(Collections.singletonList(new JSBGDaTiBean.TitleListBean("A_________", "B", "y", "B", 1)));
        three.setTi_status(3);
        list.add(three);
        SharedPreferencesUtil.putSharePre(context, "jingsai861bagao", gson.toJson(list));

        ArrayList<JSBGDaTiBean> back = gson.fromJson(SharedPreferencesUtil.getSharePreStr(context, "jingsai861bagao"),
                new TypeToken<List<JSBGDaTiBean>>() {}.getType());
        assertEquals(1, back.get(0).getStatus());
        assertEquals(1, back.get(0).getTi_status());
        assertEquals("A", back.get(0).getOne().getTitle_ques());
        assertEquals("B", back.get(0).getOne().getDaan());
        assertEquals("are", back.get(0).getOne().getTitle_options().getB());
        assertEquals("singular", back.get(0).getOne().getExplain());
        assertEquals(3, back.get(1).getStatus());
        assertEquals("y", back.get(1).getThree().getTitle_options().get(0).getTitle_options().getB());
        assertEquals(1, back.get(1).getThree().getTitle_list().get(0).getStart());
        assertEquals("y", back.get(1).getThree().getTitle_list().get(0).getHuida());
    }

    @Test
    public void practiceProgressAndWrongRecordsSurviveTheSavedText() {
        JSDaTiBean answer = gson.fromJson("{\"status\":\"1\",\"msg\":\"OK\",\"res\":[{\"id\":\"851\",\"name\":\"q\",\"ti_type\":\"1\","
                + "\"data\":{\"a\":\"r\",\"A\":\"反射\",\"B\":\"反应\"},\"da_an\":[\"A\"],\"xiang_jie\":\"x\",\"jie_du\":\"\",\"ti_status\":\"0\",\"click_da_an\":\"\"}]}",
                JSDaTiBean.class);
        JSDaTiBean.ResBean question = answer.getRes().get(0);
        question.setClick_da_an("B");
        question.setTi_status(1);
        question.isCollect = true;
        JSDaTiBean progress = new JSDaTiBean();
        progress.setRes(answer.getRes());
        progress.setStatus(4);
        SharedPreferencesUtil.putSharePre(context, "JSztlx", gson.toJson(progress));
        JSDaTiBean record = new JSDaTiBean();
        record.setStatus(1);
        record.setMsg("神经");
        record.setTime("2024-05-06 07:08");
        record.setRes(Collections.singletonList(question));
        SharedPreferencesUtil.putSharePre(context, "JSztlist", gson.toJson(List.of(record)));

        JSDaTiBean saved = gson.fromJson(SharedPreferencesUtil.getSharePreStr(context, "JSztlx"), JSDaTiBean.class);
        assertEquals(4, saved.getStatus());
        JSDaTiBean.ResBean back = saved.getRes().get(0);
        assertEquals("851", back.getId());
        assertEquals(List.of("A"), back.getDa_an());
        assertEquals("反应", back.getData().getB());
        assertEquals("B", back.getClick_da_an());
        assertEquals(1, back.getTi_status());
        assertTrue(back.isCollect);
        List<JSDaTiBean> records = gson.fromJson(SharedPreferencesUtil.getSharePreStr(context, "JSztlist"),
                new TypeToken<List<JSDaTiBean>>() {}.getType());
        assertEquals("2024-05-06 07:08", records.get(0).getTime());
        assertEquals("851", records.get(0).getRes().get(0).getId());
    }

    @Test
    public void onlyAlipayStatus9000ReadsAsPaid() {
        assertEquals("9000", new PayResult(Map.of("resultStatus", "9000", "memo", "", "result", "{}")).getResultStatus());
        assertNull(new PayResult(Map.of("memo", "x")).getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
