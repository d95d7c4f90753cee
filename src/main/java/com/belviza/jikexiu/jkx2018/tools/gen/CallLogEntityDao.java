/*
 * Maps CallLogEntity objects to rows of CALL_LOG_ENTITY for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity's fields into an insert or update statement, and
 * the readEntity methods build or refill an entity from a cursor row. Column positions are fixed
 * as _id, ORDER_ID, DATE, NUMBER, and both the statement indexes 1 to 4 and the cursor offsets 0
 * to 3 follow that order. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity.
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
 * DAO for table "CALL_LOG_ENTITY".
*/
public class CallLogEntityDao extends AbstractDao<CallLogEntity, Long> {

    public static final String TABLENAME = "CALL_LOG_ENTITY";

    /**
     * Properties of entity CallLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for statement and cursor positions; Id is
         * the primary key and maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
    }


    public CallLogEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CallLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is NOT NULL because the field is a primitive long; the key and the text columns may
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"NUMBER\" TEXT);"); // 3: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallLogEntity entity) {
        // The statement is reused, so clearing it means a null field leaves its parameter NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getDate());
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
    }

    /**
     * Binds the same positions in the same order as the method above, for a plain Android
     * statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CallLogEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getDate());
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset
        // itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CallLogEntity readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes Java null; DATE is read
        // directly because it cannot be null.
        CallLogEntity entity = new CallLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.getLong(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CallLogEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CallLogEntity entity, long rowId) {
        // Writes the generated key back, so an entity inserted with a null id has one afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CallLogEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallLogEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
    
}
