/*
 * Maps SystemNotification objects to the SYSTEM_NOTIFICATION table for greenDAO's AbstractDao.
 * bindValues writes an entity's fields into statement positions 1 to 6, readKey and the two
 * readEntity methods read them back from a cursor starting at an offset, and the key methods
 * expose the text id. The ordinals in Properties, the createTable column list, the bind positions
 * and the cursor offsets must all agree. The entity has no relations, so this DAO keeps no
 * session.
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
 * DAO for table "SYSTEM_NOTIFICATION".
 */
public class SystemNotificationDao extends AbstractDao<SystemNotification, String> {

    /**
     * The name is also written out in createTable and dropTable, which must change with it.
     */
    public static final String TABLENAME = "SYSTEM_NOTIFICATION";

    /**
     * Properties of entity SystemNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index; only Id carries the primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ToUserId = new Property(1, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ReadStatus = new Property(3, int.class, "readStatus", false, "READ_STATUS");
        public final static Property BusinessContent = new Property(4, String.class, "businessContent", false, "BUSINESS_CONTENT");
        public final static Property CreateDate = new Property(5, String.class, "createDate", false, "CREATE_DATE");
    }

    public SystemNotificationDao(DaoConfig config) {
        super(config);
    }

    public SystemNotificationDao(DaoConfig config, DaoSession daoSession) {
        // The session is handed only to AbstractDao; no relation here needs a reference to it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE and READ_STATUS are NOT NULL because both back primitive int fields; the text
        // columns allow null.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_NOTIFICATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TO_USER_ID\" TEXT," + // 1: toUserId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 3: readStatus
                "\"BUSINESS_CONTENT\" TEXT," + // 4: businessContent
                "\"CREATE_DATE\" TEXT);"); // 5: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemNotification entity) {
        // Clearing first means a null field leaves its parameter NULL instead of a value bound for
        // an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Position is the Property ordinal plus one, since bind positions are 1-based.
            stmt.bindString(1, id);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        // Both primitive ints are always bound; a type or read status never set is stored as 0.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getReadStatus());

        String businessContent = entity.getBusinessContent();
        if (businessContent != null) {
            stmt.bindString(5, businessContent);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemNotification entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must
        // change together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getReadStatus());

        String businessContent = entity.getBusinessContent();
        if (businessContent != null) {
            stmt.bindString(5, businessContent);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0; offset is nonzero when this table's columns sit after
        // other columns in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SystemNotification readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL into Java null for text columns; the two int columns are
        // read directly, as their NOT NULL constraint permits.
        SystemNotification entity = new SystemNotification( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // toUserId
                cursor.getInt(offset + 2), // type
                cursor.getInt(offset + 3), // readStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // businessContent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // createDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemNotification entity, int offset) {
        // Overwrites every field of an existing object, in the same order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setReadStatus(cursor.getInt(offset + 3));
        entity.setBusinessContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(SystemNotification entity, long rowId) {
        // The row id is ignored because keys are text ids supplied by the caller.
        return entity.getId();
    }

    @Override
    public String getKey(SystemNotification entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemNotification entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
