/*
 * greenDAO mapping between BannerDTO and the BANNER_DTO table, keyed by the String id. Writes go
 * through bindValues into parameters 1 to 6, and reads go through readKey and readEntity from
 * columns offset+0 to offset+5, in the order fixed by Properties and the CREATE TABLE statement.
 * Unlike the all-String DAOs, one column differs: showPos is a primitive int, so it is always
 * bound and always read, never treated as NULL.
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
 * DAO for table "BANNER_DTO".
 */
public class BannerDTODao extends AbstractDao<BannerDTO, String> {

    public static final String TABLENAME = "BANNER_DTO";

    /**
     * Properties of entity BannerDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property JumpUrl = new Property(3, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property UseInCityCode = new Property(4, String.class, "useInCityCode", false, "USE_IN_CITY_CODE");
        /**
         * int.class at ordinal 5, the only non-String property of BannerDTO.
         */
        public final static Property ShowPos = new Property(5, int.class, "showPos", false, "SHOW_POS");
    }

    public BannerDTODao(DaoConfig config) {
        super(config);
    }

    public BannerDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise an existing table makes
        // creation fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SHOW_POS is INTEGER NOT NULL to match the primitive int field, while the String columns
        // other than ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"JUMP_URL\" TEXT," + // 3: jumpUrl
                "\"USE_IN_CITY_CODE\" TEXT," + // 4: useInCityCode
                "\"SHOW_POS\" INTEGER NOT NULL );"); // 5: showPos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same switch as createTable: IF EXISTS is included only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerDTO entity) {
        // Needed because null Strings are skipped, so cleared parameters are NULL rather than the
        // previous entity's values.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(4, jumpUrl);
        }

        String useInCityCode = entity.getUseInCityCode();
        if (useInCityCode != null) {
            stmt.bindString(5, useInCityCode);
        }
        // No null check: an int is always present, so showPos is bound every time, for example 0
        // for a banner whose position was never set.
        stmt.bindLong(6, entity.getShowPos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerDTO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(4, jumpUrl);
        }

        String useInCityCode = entity.getUseInCityCode();
        if (useInCityCode != null) {
            stmt.bindString(5, useInCityCode);
        }
        // As in the DatabaseStatement overload, showPos is bound unconditionally.
        stmt.bindLong(6, entity.getShowPos());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BannerDTO readEntity(Cursor cursor, int offset) {
        // showPos is read with getInt and no isNull check, which the NOT NULL column allows. With
        // offset 4, id is column 4 and showPos is column 9.
        BannerDTO entity = new BannerDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jumpUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // useInCityCode
                cursor.getInt(offset + 5) // showPos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BannerDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJumpUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUseInCityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Same unconditional int read as in the constructor call above.
        entity.setShowPos(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(BannerDTO entity, long rowId) {
        // Returns the existing String id; the SQLite rowId is unused.
        return entity.getId();
    }

    @Override
    public String getKey(BannerDTO entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BannerDTO entity) {
        // Requires a non-null entity. The result is false while id is unset.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows in-place updates by key.
        return true;
    }

}
