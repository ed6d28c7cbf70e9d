package com.calvevia.app.ui.zhishidian;

import android.app.Activity;
import android.content.Intent;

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

/** Jobs B9 (study knowledge documents) and B10 (drill knowledge points). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void documentOpensFromItsTypeAndIsRemembered() throws Exception {
        Activity points = HomeTest.open(R.id.rb_1);
        Host.click(points, R.id.menu1_rl);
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
        assertEquals(1, SharedPreferencesUtil.getSharePreInt2(docs, "wendang801"));
    }
}
