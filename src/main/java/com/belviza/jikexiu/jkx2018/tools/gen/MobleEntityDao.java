/*
 * Maps MobleEntity objects to rows of MOBLE_ENTITY for greenDAO. createTable and dropTable manage
 * the schema, the bindValues pair writes an entity into an insert or update statement, and the
 * readEntity pair rebuilds one from a cursor row. All of them rely on one shared column order, so
 * Properties ordinals, the CREATE TABLE list, bind indexes and cursor offsets must change
 * together. Bind indexes run one ahead of the ordinals because statement parameters start at 1.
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
 * DAO for table "MOBLE_ENTITY".
 * Columns follow the field order of MobleEntity, which is also the order of its all-args
 * constructor used by readEntity.
*/
public class MobleEntityDao extends AbstractDao<MobleEntity, Long> {

    /**
     * The table name other code refers to; it must match the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "MOBLE_ENTITY";

    /**
     * Properties of entity MobleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * DaoId is the only one flagged as key and maps to SQLite's conventional _id column.
         */
        public final static Property DaoId = new Property(0, Long.class, "daoId", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property Upload = new Property(2, boolean.class, "upload", false, "UPLOAD");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property CallDialendTime = new Property(4, String.class, "callDialendTime", false, "CALL_DIALEND_TIME");
        public final static Property CallStatus = new Property(5, int.class, "callStatus", false, "CALL_STATUS");
        public final static Property Latitude = new Property(6, double.class, "latitude", false, "LATITUDE");
        public final static Property CallStartTime = new Property(7, String.class, "callStartTime", false, "CALL_START_TIME");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property CallDialTime = new Property(9, String.class, "callDialTime", false, "CALL_DIAL_TIME");
        public final static Property Id = new Property(10, int.class, "id", false, "ID");
        public final static Property CallTime = new Property(11, int.class, "callTime", false, "CALL_TIME");
        public final static Property Longitude = new Property(12, double.class, "longitude", false, "LONGITUDE");
        public final static Property Pls = new Property(13, int.class, "pls", false, "PLS");
    }


    public MobleEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the config.
     */
    public MobleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields nullable TEXT, matching how
        // bindValues always binds primitives but skips null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: daoId
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"UPLOAD\" INTEGER NOT NULL ," + // 2: upload
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"CALL_DIALEND_TIME\" TEXT," + // 4: callDialendTime
                "\"CALL_STATUS\" INTEGER NOT NULL ," + // 5: callStatus
                "\"LATITUDE\" REAL NOT NULL ," + // 6: latitude
                "\"CALL_START_TIME\" TEXT," + // 7: callStartTime
                "\"MOBILE\" TEXT," + // 8: mobile
                "\"CALL_DIAL_TIME\" TEXT," + // 9: callDialTime
                "\"ID\" INTEGER NOT NULL ," + // 10: id
                "\"CALL_TIME\" INTEGER NOT NULL ," + // 11: callTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 12: longitude
                "\"PLS\" INTEGER NOT NULL );"); // 13: pls
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MobleEntity entity) {
        // The statement may still carry values bound for an earlier entity; after clearing, any
        // parameter left unbound is NULL, which is how null fields reach the row.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        // A null daoId leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // Booleans are stored as 1 or 0; readEntity turns them back with getShort != 0, so any
        // nonzero value reads as true.
        stmt.bindLong(3, entity.getUpload() ? 1L: 0L);
        stmt.bindLong(4, entity.getTime());
 
        String callDialendTime = entity.getCallDialendTime();
        if (callDialendTime != null) {
            stmt.bindString(5, callDialendTime);
        }
        stmt.bindLong(6, entity.getCallStatus());
        stmt.bindDouble(7, entity.getLatitude());
 
        String callStartTime = entity.getCallStartTime();
        if (callStartTime != null) {
            stmt.bindString(8, callStartTime);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String callDialTime = entity.getCallDialTime();
        if (callDialTime != null) {
            stmt.bindString(10, callDialTime);
        }
        stmt.bindLong(11, entity.getId());
        stmt.bindLong(12, entity.getCallTime());
        stmt.bindDouble(13, entity.getLongitude());
        stmt.bindLong(14, entity.getPls());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MobleEntity entity) {
        // Same bindings as the DatabaseStatement overload above, for the raw Android
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getUpload() ? 1L: 0L);
        stmt.bindLong(4, entity.getTime());
 
        String callDialendTime = entity.getCallDialendTime();
        if (callDialendTime != null) {
            stmt.bindString(5, callDialendTime);
        }
        stmt.bindLong(6, entity.getCallStatus());
        stmt.bindDouble(7, entity.getLatitude());
 
        String callStartTime = entity.getCallStartTime();
        if (callStartTime != null) {
            stmt.bindString(8, callStartTime);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String callDialTime = entity.getCallDialTime();
        if (callDialTime != null) {
            stmt.bindString(10, callDialTime);
        }
        stmt.bindLong(11, entity.getId());
        stmt.bindLong(12, entity.getCallTime());
        stmt.bindDouble(13, entity.getLongitude());
        stmt.bindLong(14, entity.getPls());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which can be above 0
        // when the query selects other columns first; the key is column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MobleEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, and isNull is checked first on nullable columns so
        // NULL becomes Java null rather than whatever the typed getter returns. Example: with
        // offset 3, orderId comes from cursor column 4.
        MobleEntity entity = new MobleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // daoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.getShort(offset + 2) != 0, // upload
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // callDialendTime
            cursor.getInt(offset + 5), // callStatus
            cursor.getDouble(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // callStartTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // callDialTime
            cursor.getInt(offset + 10), // id
            cursor.getInt(offset + 11), // callTime
            cursor.getDouble(offset + 12), // longitude
            cursor.getInt(offset + 13) // pls
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MobleEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form, so the two readEntity methods must stay in step.
        entity.setDaoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.getShort(offset + 2) != 0);
        entity.setTime(cursor.getLong(offset + 3));
        entity.setCallDialendTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCallStatus(cursor.getInt(offset + 5));
        entity.setLatitude(cursor.getDouble(offset + 6));
        entity.setCallStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCallDialTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setId(cursor.getInt(offset + 10));
        entity.setCallTime(cursor.getInt(offset + 11));
        entity.setLongitude(cursor.getDouble(offset + 12));
        entity.setPls(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MobleEntity entity, long rowId) {
        // Copies the row id SQLite assigned into daoId; for an INTEGER PRIMARY KEY column the row
        // id is the _id value, so the entity now points at its row.
        entity.setDaoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MobleEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDaoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MobleEntity entity) {
        // A null daoId means the entity has no row key yet; entity itself must be non-null here.
        return entity.getDaoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO call updateKeyAfterInsert after an insert, writing the new row id
        // back into the entity.
        return true;
    }
    
}
