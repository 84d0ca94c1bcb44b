/*
 * greenDAO mapping for ActivityInfoDTO rows in ACTIVITY_INFO_DTO, keyed by the String id. Only the
 * five persisted fields take part: bindValues writes them to parameters 1 to 5 and readEntity
 * reads columns offset+0 to offset+4, so the grid spans and position kept on the entity are not
 * stored here. Properties, CREATE TABLE, binding and reading all follow the same column order and
 * must change together.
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
 * DAO for table "ACTIVITY_INFO_DTO".
 */
public class ActivityInfoDTODao extends AbstractDao<ActivityInfoDTO, String> {

    public static final String TABLENAME = "ACTIVITY_INFO_DTO";

    /**
     * Properties of entity ActivityInfoDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with true as the primary-key flag. The other four properties are plain
         * columns 1 to 4.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property JumpUrl = new Property(3, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property UseInCityCode = new Property(4, String.class, "useInCityCode", false, "USE_IN_CITY_CODE");
    }

    public ActivityInfoDTODao(DaoConfig config) {
        super(config);
    }

    public ActivityInfoDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating a table that already exists succeeds
        // silently.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USE_IN_CITY_CODE and the other non-key columns are nullable TEXT; ID alone is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_INFO_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"JUMP_URL\" TEXT," + // 3: jumpUrl
                "\"USE_IN_CITY_CODE\" TEXT);"); // 4: useInCityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfoDTO entity) {
        // Clearing first turns any skipped null field into NULL instead of a stale value left on a
        // reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(4, jumpUrl);
        }

        String useInCityCode = entity.getUseInCityCode();
        if (useInCityCode != null) {
            // Parameter 5 pairs with cursor column offset+4 in readEntity.
            stmt.bindString(5, useInCityCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfoDTO entity) {
        // Mirror of the DatabaseStatement overload, for a plain SQLiteStatement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(4, jumpUrl);
        }

        String useInCityCode = entity.getUseInCityCode();
        if (useInCityCode != null) {
            stmt.bindString(5, useInCityCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ActivityInfoDTO readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2 and useInCityCode from column 6. The transient
        // span and position fields stay 0 in the new object.
        ActivityInfoDTO entity = new ActivityInfoDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jumpUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // useInCityCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityInfoDTO entity, int offset) {
        // Overwrites only the five persisted fields, so an existing instance keeps its span and
        // position values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJumpUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUseInCityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(ActivityInfoDTO entity, long rowId) {
        // The String id is already the key, so rowId plays no part.
        return entity.getId();
    }

    @Override
    public String getKey(ActivityInfoDTO entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityInfoDTO entity) {
        // entity must be non-null. The result is false while id is unset.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against existing rows.
        return true;
    }

}
