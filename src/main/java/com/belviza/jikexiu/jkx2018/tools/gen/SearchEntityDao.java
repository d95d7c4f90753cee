/*
 * Translates SearchEntity objects to and from SEARCH_ENTITY rows for greenDAO, with the same flow
 * as the other DAOs here: schema helpers, two bindValues overloads for inserts and updates, two
 * readEntity forms for reads, and key hooks after insert. Seven columns share one order across
 * Properties, the CREATE TABLE text, bind indexes 1 to 7 and cursor offsets 0 to 6.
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
 * DAO for table "SEARCH_ENTITY".
 * Rows are keyed by daoId; id is the device id of a cached model (type 0) and 0 for an order
 * search (type 1).
*/
public class SearchEntityDao extends AbstractDao<SearchEntity, Long> {

    public static final String TABLENAME = "SEARCH_ENTITY";

    /**
     * Properties of entity SearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are cursor offsets from the entity's first column; DaoId is the key
         * property, mapped to _id.
         */
        public final static Property DaoId = new Property(0, Long.class, "daoId", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SearchName = new Property(3, String.class, "searchName", false, "SEARCH_NAME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Times = new Property(5, long.class, "times", false, "TIMES");
        public final static Property List = new Property(6, String.class, "list", false, "LIST");
    }


    public SearchEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so creating the table again on a database that
        // has it is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id, type and times are primitives and so NOT NULL; name, searchName and list are TEXT
        // that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: daoId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"SEARCH_NAME\" TEXT," + // 3: searchName
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TIMES\" INTEGER NOT NULL ," + // 5: times
                "\"LIST\" TEXT);"); // 6: list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS on request so a missing table does not make the drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchEntity entity) {
        // Clears earlier bindings first so that skipped null strings and a null daoId end up as
        // NULL, not as values from the previous entity.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
        // id is bound unconditionally at index 2 (ordinal 1 plus one) because it is a primitive
        // long and so never null.
        stmt.bindLong(2, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.bindString(4, searchName);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getTimes());
 
        String list = entity.getList();
        if (list != null) {
            stmt.bindString(7, list);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchEntity entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement.
        stmt.clearBindings();
 
        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
        stmt.bindLong(2, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.bindString(4, searchName);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getTimes());
 
        String list = entity.getList();
        if (list != null) {
            stmt.bindString(7, list);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from column offset; a NULL there becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchEntity readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, name is read from column 2 and list from column 6; a NULL in
        // either comes back as null rather than a string.
        SearchEntity entity = new SearchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // daoId
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // searchName
            cursor.getInt(offset + 4), // type
            cursor.getLong(offset + 5), // times
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // list
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchEntity entity, int offset) {
        // Same column mapping as the constructor-based readEntity, writing into an existing
        // instance instead.
        entity.setDaoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTimes(cursor.getLong(offset + 5));
        entity.setList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchEntity entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can be updated or deleted by key
        // afterwards.
        entity.setDaoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchEntity entity) {
        // Null-tolerant: a null entity gives a null key.
        if(entity != null) {
            return entity.getDaoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchEntity entity) {
        // True once daoId is set, whether by the caller, by a read or by updateKeyAfterInsert.
        return entity.getDaoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the write-back of new row ids through updateKeyAfterInsert.
        return true;
    }
    
}
