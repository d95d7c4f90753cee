/*
 * Maps MapPaintsEntity objects to the MAP_PAINTS_ENTITY table through greenDAO's AbstractDao, with
 * daoId as the autoincrement "_id" key. bindValues writes the entity's fields to statement
 * parameters 1–6. Both readEntity forms read cursor columns offset+0 to offset+5 in that same
 * order, so the column order in Properties, createTable, binding and reading must all agree. After
 * an insert, updateKeyAfterInsert copies the new row id back into daoId, which is how
 * GreenDaoUtils.insertMapainr ends up with keyed entities.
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
 * DAO for table "MAP_PAINTS_ENTITY".
*/
public class MapPaintsEntityDao extends AbstractDao<MapPaintsEntity, Long> {

    public static final String TABLENAME = "MAP_PAINTS_ENTITY";

    /**
     * Properties of entity MapPaintsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used by the cursor offsets below.
         * Reordering these without changing createTable, bindValues and readEntity would mix up
         * the columns.
         */
        public final static Property DaoId = new Property(0, Long.class, "daoId", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Number = new Property(3, int.class, "number", false, "NUMBER");
        public final static Property Lat = new Property(4, double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, double.class, "lng", false, "LNG");
    }


    public MapPaintsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MapPaintsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE is skipped when the table already exists instead of
        // failing. Only USER_ID may be NULL, and the numeric columns are NOT NULL because they map
        // to primitives.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAP_PAINTS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: daoId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NUMBER\" INTEGER NOT NULL ," + // 3: number
                "\"LAT\" REAL NOT NULL ," + // 4: lat
                "\"LNG\" REAL NOT NULL );"); // 5: lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAP_PAINTS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MapPaintsEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first. When daoId is
        // null, parameter 1 stays NULL and SQLite assigns a fresh AUTOINCREMENT id. A null userId
        // is likewise stored as NULL.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getNumber());
        stmt.bindDouble(5, entity.getLat());
        stmt.bindDouble(6, entity.getLng());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MapPaintsEntity entity) {
        // The same binding as the DatabaseStatement overload, for the plain Android
        // SQLiteStatement path. Both must change together.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getNumber());
        stmt.bindDouble(5, entity.getLat());
        stmt.bindDouble(6, entity.getLng());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row's slice, at offset+0, and a NULL key maps to
        // a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapPaintsEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Only daoId and userId can come back as
        // null.
        MapPaintsEntity entity = new MapPaintsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // daoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // number
            cursor.getDouble(offset + 4), // lat
            cursor.getDouble(offset + 5) // lng
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapPaintsEntity entity, int offset) {
        // Refills an existing instance in place, with the same column-to-field mapping as the
        // constructor form.
        entity.setDaoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setNumber(cursor.getInt(offset + 3));
        entity.setLat(cursor.getDouble(offset + 4));
        entity.setLng(cursor.getDouble(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MapPaintsEntity entity, long rowId) {
        // Stores the SQLite row id as daoId so the entity can be updated or deleted by key
        // afterwards.
        entity.setDaoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MapPaintsEntity entity) {
        if(entity != null) {
            return entity.getDaoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MapPaintsEntity entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getDaoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
