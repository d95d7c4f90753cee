/*
 * Maps Callntity objects to rows of CALLNTITY, which has only the key _id and the NATIVE_CALL text
 * column. bindValues puts id and text into statement positions 1 and 2, readEntity reads them back
 * from cursor offsets 0 and 1, and updateKeyAfterInsert copies the generated row id into the
 * entity after an insert.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALLNTITY".
*/
public class CallntityDao extends AbstractDao<Callntity, Long> {

    public static final String TABLENAME = "CALLNTITY";

    /**
     * Properties of entity Callntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 and 1 are the column positions used when binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NativeCall = new Property(1, String.class, "nativeCall", false, "NATIVE_CALL");
    }


    public CallntityDao(DaoConfig config) {
        super(config);
    }
    
    public CallntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns accept NULL; a NULL _id on insert makes SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"CALLNTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NATIVE_CALL\" TEXT);"); // 1: nativeCall
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALLNTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Callntity entity) {
        // Clearing first keeps a value bound for an earlier entity from being reused when this
        // entity's field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nativeCall = entity.getNativeCall();
        if (nativeCall != null) {
            stmt.bindString(2, nativeCall);
        }
    }

    /**
     * Uses the same positions as the method above, for a plain Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Callntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nativeCall = entity.getNativeCall();
        if (nativeCall != null) {
            stmt.bindString(2, nativeCall);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Callntity readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields.
        Callntity entity = new Callntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // nativeCall
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Callntity entity, int offset) {
        // Overwrites both fields of an existing object from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNativeCall(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Callntity entity, long rowId) {
        // After this, the entity carries the key SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Callntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Callntity entity) {
        // A null id marks the entity as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
    
}
