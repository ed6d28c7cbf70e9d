/*
 * Tests the wrong-question book and the favourites book, which share WrongOrCollectActivity and
 * the device store. The first test seeds two wrong entries straight into the store and cancels a
 * pick in edit mode. It then deletes one question and redoes the other. The second test bookmarks
 * a question during an exam and finds it under the exam's name in favourites. openFirstChapter and
 * tap hold the list and grid steps that both tests use.
 */
package com.calvevia.app.ui.tiku;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiActivity;
import com.calvevia.app.ui.kaoshi.MoniDaTiActivity;
import com.calvevia.app.ui.shouye.HomeTest;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wrong-question book (delete one, redo the rest); favourite an exam question, find it, redo it. */
@RunWith(RobolectricTestRunner.class)
public class WrongAndFavouriteBookTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** Expands the first subject on the shown tab and opens its first chapter. */
    private static WrongOrCollectActivity openFirstChapter(Activity book) throws Exception {
        ExpandableListView list = book.findViewById(R.id.listview);
        // Expanding a group only posts the layout of its children, so the looper is idled before
        // the first child row is looked up.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        book.findViewById(R.id.ll_wpChildView_item).performClick();
        return Host.start(Host.nextStarted());
    }

    private static void tap(WrongOrCollectActivity chapter, int i) {
        GridView grid = chapter.findViewById(R.id.gridview);
        // The view comes from getChildAt, so index i must already be laid out; the position and
        // the id passed are both i.
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    @Test
    public void wrongBookDeletesOneAndRedoesTheOther() throws Exception {
        for (String id : new String[]{"5001", "5002"}) {
            WrongOrCollectBean b = new WrongOrCollectBean();
            b.setTiid(id);
            b.setLy("2");
            // Type "0" marks a wrong entry, where kept() counts type "1" as a favourite; ly "2" is
            // the source value later queried by queryByQueryBuilder3.
            b.setType("0");
            b.setKsname("内科");
            b.setZjname("第一章");
            // The stored question is JSON whose ti_id matches the entry's tiid.
            b.setTi("{\"ti_id\":\"" + id + "\",\"ti_type\":\"1\",\"name\":\"q" + id + "\",\"da_an\":\"A\"}");
            DaoUtilsStore.getInstance().getUserDaoUtils().insert(b);
        }
        WrongOrCollectActivity chapter = openFirstChapter(HomeTest.open(R.id.rb_5));
        assertEquals("第一章", ((TextView) chapter.findViewById(R.id.titler)).getText().toString());
        Host.click(chapter, R.id.tv_right);
        // The first tv_right enters edit mode and 5002 is picked. The second tv_right leaves edit
        // mode, and the third enters it again, so only 5001 is picked when delete is pressed.
        tap(chapter, 1); // picked, then edit mode cancelled: 5002 must not be deleted
        Host.click(chapter, R.id.tv_right);
        Host.click(chapter, R.id.tv_right);
        tap(chapter, 0);
        Host.click(chapter, R.id.ll_deleteQues_wrongTi_activity);
        assertEquals(1, DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3("2").size());
        // The one entry left is 5002, which shows that leaving edit mode dropped the earlier pick.
        assertEquals("5002", DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3("2").get(0).getTiid());
        // Leaves edit mode so that a grid tap opens the question instead of picking it.
        Host.click(chapter, R.id.tv_right);
        tap(chapter, 0);
        Intent redo = Host.nextStarted();
        assertEquals(DaTiActivity.class.getName(), redo.getComponent().getClassName());
        // A redo from the wrong book opens the practice screen with flag 6.
        assertEquals(6, redo.getIntExtra("flag", 0));
        Host.start(redo);
    }

    @Test
    public void favouriteFromExamShowsInFavourites() throws Exception {
        Activity main = HomeTest.home();
        Host.click(HomeTest.open(main, R.id.rb_3), R.id.go); // 2024年真题
        Host.click(Host.next(DaTiKaoShiActivity.class), R.id.go);
        MoniDaTiActivity exam = Host.next(MoniDaTiActivity.class);
        Host.settle();
        // Tapping the checkbox once bookmarks the current exam question.
        Host.click(exam, R.id.checkbox);
        assertEquals("已收藏", ((TextView) exam.findViewById(R.id.checkbox_tv)).getText().toString());

        // Same main screen, so favourites opens on the account that bookmarked the question.
        WrongOrCollectActivity chapter = openFirstChapter(HomeTest.open(main, R.id.rb_6));
        // The favourites chapter is titled with the exam's name.
        assertEquals("2024年真题", ((TextView) chapter.findViewById(R.id.titler)).getText().toString());
        tap(chapter, 0);
        Intent redo = Host.nextStarted();
        assertEquals(DaTiActivity.class.getName(), redo.getComponent().getClassName());
        Host.start(redo);
    }
}
