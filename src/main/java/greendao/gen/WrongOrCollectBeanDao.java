/*
 * Maps WrongOrCollectBean objects to rows of one SQLite table that has an autoincrement Long key
 * and six nullable text columns. The static createTable and dropTable build the table's SQL. The
 * bindValues pair writes an entity into statement parameters 1 to 7. The readKey and readEntity
 * methods read the same columns back from a cursor, starting at a column offset, in the order of
 * the Properties ordinals. greenDAO's AbstractDao calls these hooks, and after an insert
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.calvevia.app.util.database.WrongOrCollectBean;

// Written in the form greenDAO 3.2.2's generator gives for the entity WrongOrCollectBean.
/** 
 * DAO for table "WRONG_OR_COLLECT_BEAN".
*/
public class WrongOrCollectBeanDao extends AbstractDao<WrongOrCollectBean, Long> {

    public static final String TABLENAME = "WRONG_OR_COLLECT_BEAN";

    /**
     * Properties of entity WrongOrCollectBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Bind positions are ordinal + 1 and cursor
         * reads use offset + ordinal, so reordering columns here means changing createTable, both
         * bindValues and both readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ksname = new Property(1, String.class, "ksname", false, "KSNAME");
        public final static Property Zjname = new Property(2, String.class, "zjname", false, "ZJNAME");
        public final static Property Tiid = new Property(3, String.class, "tiid", false, "TIID");
        public final static Property Ti = new Property(4, String.class, "ti", false, "TI");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Ly = new Property(6, String.class, "ly", false, "LY");
    }


    /**
     * Passes no session to the base class; DaoSession uses the two-argument form.
     */
    public WrongOrCollectBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WrongOrCollectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS, so calling it on an existing table
        // does nothing. With false an existing table makes execSQL fail, and
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WRONG_OR_COLLECT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KSNAME\" TEXT," + // 1: ksname
                "\"ZJNAME\" TEXT," + // 2: zjname
                "\"TIID\" TEXT," + // 3: tiid
                "\"TI\" TEXT," + // 4: ti
                "\"TYPE\" TEXT," + // 5: type
                "\"LY\" TEXT);"); // 6: ly
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, dropping a table that is not there is an SQL error; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRONG_OR_COLLECT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WrongOrCollectBean entity) {
        // Null fields are skipped rather than bound, so the bindings must be cleared first. A
        // reused statement would otherwise keep the previous entity's value in that slot. Example:
        // binding ksname "a" and then an entity with null ksname leaves parameter 2 NULL only
        // because of this clear.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the next row id to the
        // INTEGER PRIMARY KEY AUTOINCREMENT column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ksname = entity.getKsname();
        if (ksname != null) {
            stmt.bindString(2, ksname);
        }
 
        String zjname = entity.getZjname();
        if (zjname != null) {
            stmt.bindString(3, zjname);
        }
 
        String tiid = entity.getTiid();
        if (tiid != null) {
            stmt.bindString(4, tiid);
        }
 
        String ti = entity.getTi();
        if (ti != null) {
            stmt.bindString(5, ti);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String ly = entity.getLy();
        if (ly != null) {
            stmt.bindString(7, ly);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WrongOrCollectBean entity) {
        // Same positions and null handling as the DatabaseStatement overload, for the raw Android
        // statement type; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ksname = entity.getKsname();
        if (ksname != null) {
            stmt.bindString(2, ksname);
        }
 
        String zjname = entity.getZjname();
        if (zjname != null) {
            stmt.bindString(3, zjname);
        }
 
        String tiid = entity.getTiid();
        if (tiid != null) {
            stmt.bindString(4, tiid);
        }
 
        String ti = entity.getTi();
        if (ti != null) {
            stmt.bindString(5, ti);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String ly = entity.getLy();
        if (ly != null) {
            stmt.bindString(7, ly);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, and the key is at offset + 0. A
        // SQL NULL becomes a null Long, matching hasKey.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WrongOrCollectBean readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity's all-fields constructor and the column ordinals;
        // each isNull check keeps SQL NULL as Java null.
        WrongOrCollectBean entity = new WrongOrCollectBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ksname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zjname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tiid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ti
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // ly
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WrongOrCollectBean entity, int offset) {
        // Overwrites every field of an existing object, id included, so nothing from before the
        // read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKsname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZjname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTiid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WrongOrCollectBean entity, long rowId) {
        // SQLite's row id equals _id for an INTEGER PRIMARY KEY column. Example: inserting an
        // entity with null id into an empty table gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WrongOrCollectBean entity) {
        // A null entity yields a null key here, while hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WrongOrCollectBean entity) {
        // A new entity with a null id has no key until an insert fills it through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
