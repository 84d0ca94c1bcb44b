/*
 * Maps DiaryTypeDTO objects to a one-column SQLite table for greenDAO's AbstractDao, keyed by the
 * string id. createTable and dropTable issue the schema SQL. bindValues writes the id into
 * statement slot 1, and readKey and both readEntity forms read it back from cursor column offset +
 * 0. Because the key is text, updateKeyAfterInsert returns the entity's own id instead of the
 * SQLite row id.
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
 * DAO for table "DIARY_TYPE_DTO".
 */
public class DiaryTypeDTODao extends AbstractDao<DiaryTypeDTO, String> {

    public static final String TABLENAME = "DIARY_TYPE_DTO";

    /**
     * Properties of entity DiaryTypeDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and statement slot 1. The true flag marks
         * this property as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
    }

    public DiaryTypeDTODao(DaoConfig config) {
        super(config);
    }

    public DiaryTypeDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "DIARY_TYPE_DTO", so
        // calling it on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_TYPE_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_TYPE_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryTypeDTO entity) {
        // Clearing first means a null id leaves slot 1 unbound, which SQLite writes as NULL; the
        // NOT NULL primary key then makes the write fail.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryTypeDTO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DiaryTypeDTO readEntity(Cursor cursor, int offset) {
        DiaryTypeDTO entity = new DiaryTypeDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiaryTypeDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(DiaryTypeDTO entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(DiaryTypeDTO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaryTypeDTO entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
