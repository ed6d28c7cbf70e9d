/*
 * Opens search from the home shortcut and searches a keyword, then checks the single result and
 * the stored search history. It then opens the result on an answer screen, where picking the first
 * option is reported back as answer A.
 */
package com.calvevia.app.ui.sousuo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search questions by keyword, open one and answer it. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void keywordFindsQuestionsAndOpensOne() throws Exception {
        SearchWActivity search = HomeTest.open(R.id.phonetext);
        ((EditText) search.findViewById(R.id.ed_search)).setText("细胞膜");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tx)).getText().toString());
        Host.click(search, R.id.tx);
        Host.settle();
        ListView results = search.findViewById(R.id.w_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        // The keyword is stored under homesousuojl as a JSON array; one search leaves one entry.
        assertEquals("[\"细胞膜\"]", SharedPreferencesUtil.getSharePreStr(search, "homesousuojl"));

        // The row is built straight from the adapter, so it does not depend on which list children
        // have been laid out.
        View row = results.getAdapter().getView(0, null, results);
        assertTrue(((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains("细胞膜的主要成分是"));
        row.findViewById(R.id.serch).performClick();
        Intent open = Host.nextStarted();
        // The default of -1 makes a missing pos extra fail; the first result must pass index 0.
        assertEquals(0, open.getIntExtra("pos", -1));
        SearchDaTiActivity dati = Host.start(open);
        Host.settle();
        assertTrue(((TextView) dati.findViewById(R.id.tv_name)).getText().toString().contains("细胞膜的主要成分是"));
        assertTrue(Host.text(dati, R.id.tv_1).contains("脂质和蛋白质"));
        // rl_11 is the option the answer message then reports as A.
        Host.click(dati, R.id.rl_11);
        assertTrue(Host.text(dati, R.id.tv_answerMsg_datiHeader_fragment).contains("您的答案A"));
    }
}
