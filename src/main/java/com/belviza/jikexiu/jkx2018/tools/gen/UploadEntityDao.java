/*
 * Moves UploadEntity objects in and out of UPLOAD_ENTITY rows for greenDAO. Its primary key is the
 * field named id, mapped to _id, rather than a daoId field. The four string columns may be NULL
 * and the four int columns may not. The nine columns keep one order across Properties, the CREATE
 * TABLE text, bind indexes 1 to 9 and cursor offsets 0 to 8, so adding a column means changing all
 * four together.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belviza.jikexiu.jkx2018.ui.model.upload.UploadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_ENTITY".
*/
public class UploadEntityDao extends AbstractDao<UploadEntity, Long> {

    /**
     * Must match the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_ENTITY";

    /**
     * Properties of entity UploadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag; its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property FileRuleId = new Property(2, String.class, "fileRuleId", false, "FILE_RULE_ID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Describe = new Property(4, String.class, "describe", false, "DESCRIBE");
        public final static Property Source = new Property(5, int.class, "source", false, "SOURCE");
        public final static Property Statu = new Property(6, int.class, "statu", false, "STATU");
        public final static Property Aaa = new Property(7, int.class, "aaa", false, "AAA");
        public final static Property Bbb = new Property(8, int.class, "bbb", false, "BBB");
    }


    public UploadEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists picks between CREATE TABLE and CREATE TABLE IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // source, statu, aaa and bbb are ints and get NOT NULL; orderId, fileRuleId, url and
        // describe are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"FILE_RULE_ID\" TEXT," + // 2: fileRuleId
                "\"URL\" TEXT," + // 3: url
                "\"DESCRIBE\" TEXT," + // 4: describe
                "\"SOURCE\" INTEGER NOT NULL ," + // 5: source
                "\"STATU\" INTEGER NOT NULL ," + // 6: statu
                "\"AAA\" INTEGER NOT NULL ," + // 7: aaa
                "\"BBB\" INTEGER NOT NULL );"); // 8: bbb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is plain DROP TABLE and fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadEntity entity) {
        // Clearing first matters because a skipped null string must read as NULL rather than as a
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound so AUTOINCREMENT chooses it; a set id is written as given,
        // so under a plain INSERT an id already in the table conflicts with the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String fileRuleId = entity.getFileRuleId();
        if (fileRuleId != null) {
            stmt.bindString(3, fileRuleId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(5, describe);
        }
        // The int fields are bound as longs at indexes 6 to 9, one above their ordinals 5 to 8.
        stmt.bindLong(6, entity.getSource());
        stmt.bindLong(7, entity.getStatu());
        stmt.bindLong(8, entity.getAaa());
        stmt.bindLong(9, entity.getBbb());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadEntity entity) {
        // Repeats the DatabaseStatement bindings for the Android SQLiteStatement type; keep both
        // in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String fileRuleId = entity.getFileRuleId();
        if (fileRuleId != null) {
            stmt.bindString(3, fileRuleId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(5, describe);
        }
        stmt.bindLong(6, entity.getSource());
        stmt.bindLong(7, entity.getStatu());
        stmt.bindLong(8, entity.getAaa());
        stmt.bindLong(9, entity.getBbb());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; NULL maps to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadEntity readEntity(Cursor cursor, int offset) {
        // Example: offset 2 reads id from column 2, url from column 5 and bbb from column 10; ints
        // are read directly since their columns are NOT NULL.
        UploadEntity entity = new UploadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileRuleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // describe
            cursor.getInt(offset + 5), // source
            cursor.getInt(offset + 6), // statu
            cursor.getInt(offset + 7), // aaa
            cursor.getInt(offset + 8) // bbb
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadEntity entity, int offset) {
        // In-place counterpart of the constructor form, using identical offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileRuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescribe(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.getInt(offset + 5));
        entity.setStatu(cursor.getInt(offset + 6));
        entity.setAaa(cursor.getInt(offset + 7));
        entity.setBbb(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadEntity entity, long rowId) {
        // Writes the assigned row id into id, so hasKey turns true and later updates target this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadEntity entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadEntity entity) {
        // id is null until an insert, a read or the caller sets it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows insert to call updateKeyAfterInsert and store the new id in the entity.
        return true;
    }
    
}
