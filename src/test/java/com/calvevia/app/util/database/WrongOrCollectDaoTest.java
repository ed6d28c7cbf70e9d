/*
 * Checks the query methods of the DaoUtilsStore DAO for WrongOrCollectBean against a table holding
 * five known rows. The rows differ in question id (tiid), kind (type) and source (ly). As checked
 * here, queryByQueryBuilder3 returns the wrong answers of a source and queryByQueryBuilder4 the
 * favourites of a source, optionally narrowed to one tiid. queryByQueryBuilder5 returns the wrong
 * answers for a source and tiid, and queryByQueryBuilder2 returns every row with a tiid whatever
 * its kind.
 */
package com.calvevia.app.util.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wrong-answer book and the favourites read the saved questions back by source (ly) and kind
 * (type "0" wrong, "1" favourite), as DaTiActivity and MoniDaTiActivity save them.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongOrCollectDaoTest {

    /**
     * The other fields get fixed text; the insert must report success, and the bean is returned so
     * one row can be deleted later.
     */
    private static WrongOrCollectBean save(CommonDaoUtils<WrongOrCollectBean> dao, String tiid, String type, String ly) {
        WrongOrCollectBean bean = new WrongOrCollectBean();
        bean.setTiid(tiid);
        bean.setType(type);
        bean.setLy(ly);
        bean.setKsname("科目");
        bean.setZjname("章节");
        bean.setTi("{}");
        assertTrue(dao.insert(bean));
        return bean;
    }

    private static List<String> ids(List<WrongOrCollectBean> beans) {
        List<String> ids = new ArrayList<>();
        // Joining tiid, type and ly lets a single list comparison check all three fields and the
        // order of the rows.
        for (WrongOrCollectBean bean : beans) ids.add(bean.getTiid() + "/" + bean.getType() + "/" + bean.getLy());
        return ids;
    }

    @Test
    public void wrongBookAndFavouritesKeepToTheirKindAndSource() {
        CommonDaoUtils<WrongOrCollectBean> dao = DaoUtilsStore.getInstance().getUserDaoUtils();
        // The table is emptied first, so the exact counts below do not depend on rows left by
        // other tests.
        assertTrue(dao.deleteAll());
        save(dao, "a", "0", "2");
        // The same wrong answer is inserted twice and both rows are kept, so nothing makes tiid,
        // type and ly unique.
        save(dao, "a", "0", "2");
        save(dao, "b", "0", "3");
        WrongOrCollectBean favourite = save(dao, "a", "1", "2");
        save(dao, "c", "1", "6");

        assertEquals(List.of("a/0/2", "a/0/2"), ids(dao.queryByQueryBuilder3("2")));
        assertEquals(List.of("b/0/3"), ids(dao.queryByQueryBuilder3("3")));
        // Source 6 holds only a favourite, so the wrong-answer query finds nothing there.
        assertTrue(dao.queryByQueryBuilder3("6").isEmpty());
        assertTrue(dao.queryByQueryBuilder3("2") instanceof ArrayList);

        assertEquals(List.of("a/1/2"), ids(dao.queryByQueryBuilder4("2")));
        assertEquals(List.of("c/1/6"), ids(dao.queryByQueryBuilder4("6")));
        assertTrue(dao.queryByQueryBuilder4("3").isEmpty());

        assertEquals(List.of("c/1/6"), ids(dao.queryByQueryBuilder4("6", "c")));
        assertTrue(dao.queryByQueryBuilder4("6", "b").isEmpty());
        assertEquals(List.of("b/0/3"), ids(dao.queryByQueryBuilder5("3", "b")));
        assertEquals(List.of("a/1/2"), ids(dao.queryByQueryBuilder4("2", "a")));
        assertEquals(List.of("a/0/2", "a/0/2"), ids(dao.queryByQueryBuilder5("2", "a")));
        // Three rows have tiid "a": the two wrong answers and the favourite.
        assertEquals(3, dao.queryByQueryBuilder2("a").size());

        assertTrue(dao.delete(favourite));
        assertTrue(dao.queryByQueryBuilder4("2").isEmpty());
        // Five rows were inserted and one was deleted.
        assertEquals(4, dao.queryAll().size());
    }
}
