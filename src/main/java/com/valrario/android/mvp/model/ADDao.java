/*
 * greenDAO mapping between AD objects and the AD table, keyed by the String id. createTable and
 * dropTable manage the schema. For writes, the bindValues overloads copy the nine fields into
 * statement parameters 1 to 9; for reads, readKey and the two readEntity methods pull columns
 * offset+0 to offset+8 back out in the same order. Properties, the CREATE TABLE statement, binding
 * and reading all share this column order, so adding or moving a field means changing all four
 * together.
 */
package com.valrario.android.mvp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD".
 */
public class ADDao extends AbstractDao<AD, String> {

    public static final String TABLENAME = "AD";

    /**
     * Properties of entity AD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, matching the offset+N used in
         * readEntity. The boolean marks Id as the primary key, and the last argument is the SQL
         * column name used in queries.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property JumpUrl = new Property(4, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "END_TIME");
        public final static Property ShowTime = new Property(7, String.class, "showTime", false, "SHOW_TIME");
        public final static Property ModifyTime = new Property(8, String.class, "modifyTime", false, "MODIFY_TIME");
    }

    public ADDao(DaoConfig config) {
        super(config);
    }

    public ADDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "AD" (...), so
        // running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is NOT NULL. Every other column accepts NULL, which is how unset String fields
        // are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"AD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TYPE\" TEXT," + // 2: type
                "\"URL\" TEXT," + // 3: url
                "\"JUMP_URL\" TEXT," + // 4: jumpUrl
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"END_TIME\" TEXT," + // 6: endTime
                "\"SHOW_TIME\" TEXT," + // 7: showTime
                "\"MODIFY_TIME\" TEXT);"); // 8: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AD entity) {
        // Null fields are skipped below rather than bound. Clearing first makes each skipped
        // parameter NULL instead of keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based while cursor offsets are 0-based: id is parameter 1
            // here but column offset+0 when read back.
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(5, jumpUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }

        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(8, showTime);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AD entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. The
        // two overloads must change together to stay consistent.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(5, jumpUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }

        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(8, showTime);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a caller can get the id without building a whole AD. A
        // NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AD readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 3, id comes from
        // column 3 and modifyTime from column 11. Each column is checked with isNull so that SQL
        // NULL becomes Java null.
        AD entity = new AD( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jumpUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // modifyTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AD entity, int offset) {
        // Refills an existing instance in place, column for column, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJumpUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModifyTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(AD entity, long rowId) {
        // rowId is ignored because the key is the entity's own String id, not the SQLite row id,
        // so the id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(AD entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AD entity) {
        // Unlike getKey, this dereferences entity directly, so it requires a non-null entity. The
        // result is true only when an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that AD rows may be updated in place by key.
        return true;
    }

}
