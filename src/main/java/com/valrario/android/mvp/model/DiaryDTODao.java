/*
 * Maps DiaryDTO objects to the DIARY_DTO table for greenDAO. Properties fixes each column's index
 * and name, createTable and dropTable issue the matching DDL, the two bindValues methods copy an
 * entity into statement slots 1 to 8 in that same order, and the readEntity methods copy a cursor
 * row back by offset. attachEntity hands the session to each entity the base class attaches, which
 * the entity needs for its lazy cover list and for its delete, refresh and update calls. Column
 * order must stay identical across Properties, the CREATE statement, binding and reading.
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
 * DAO for table "DIARY_DTO".
 */
public class DiaryDTODao extends AbstractDao<DiaryDTO, String> {

    public static final String TABLENAME = "DIARY_DTO";

    /**
     * Properties of entity DiaryDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with true marking the primary key; ordinals equal cursor offsets and are one
         * less than the bind indexes.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DiaryTypeId = new Property(1, String.class, "diaryTypeId", false, "DIARY_TYPE_ID");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property CreateName = new Property(3, String.class, "createName", false, "CREATE_NAME");
        public final static Property CreateAvatar = new Property(4, String.class, "createAvatar", false, "CREATE_AVATAR");
        public final static Property SimpleContent = new Property(5, String.class, "simpleContent", false, "SIMPLE_CONTENT");
        public final static Property ModifyTime = new Property(6, String.class, "modifyTime", false, "MODIFY_TIME");
        /**
         * storeTime is the only primitive column, so it maps to INTEGER NOT NULL and is bound and
         * read on every call.
         */
        public final static Property StoreTime = new Property(7, long.class, "storeTime", false, "STORE_TIME");
    }

    /**
     * Stays null when the single-argument constructor is used; then attachEntity gives entities a
     * null session, and their cover-list, delete, refresh and update methods throw DaoException.
     */
    private DaoSession daoSession;

    public DiaryDTODao(DaoConfig config) {
        super(config);
    }

    public DiaryDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true this yields CREATE TABLE IF NOT EXISTS "DIARY_DTO" (...),
        // and with false it yields CREATE TABLE "DIARY_DTO" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DIARY_TYPE_ID\" TEXT," + // 1: diaryTypeId
                "\"TAG\" TEXT," + // 2: tag
                "\"CREATE_NAME\" TEXT," + // 3: createName
                "\"CREATE_AVATAR\" TEXT," + // 4: createAvatar
                "\"SIMPLE_CONTENT\" TEXT," + // 5: simpleContent
                "\"MODIFY_TIME\" TEXT," + // 6: modifyTime
                "\"STORE_TIME\" INTEGER NOT NULL );"); // 7: storeTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryDTO entity) {
        // A null field skips its bind, and a statement keeps its old bindings until cleared, so
        // clearing first leaves every skipped slot as SQL NULL instead of the last entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String diaryTypeId = entity.getDiaryTypeId();
        if (diaryTypeId != null) {
            stmt.bindString(2, diaryTypeId);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(4, createName);
        }

        String createAvatar = entity.getCreateAvatar();
        if (createAvatar != null) {
            stmt.bindString(5, createAvatar);
        }

        String simpleContent = entity.getSimpleContent();
        if (simpleContent != null) {
            stmt.bindString(6, simpleContent);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(7, modifyTime);
        }
        stmt.bindLong(8, entity.getStoreTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryDTO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String diaryTypeId = entity.getDiaryTypeId();
        if (diaryTypeId != null) {
            stmt.bindString(2, diaryTypeId);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(4, createName);
        }

        String createAvatar = entity.getCreateAvatar();
        if (createAvatar != null) {
            stmt.bindString(5, createAvatar);
        }

        String simpleContent = entity.getSimpleContent();
        if (simpleContent != null) {
            stmt.bindString(6, simpleContent);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(7, modifyTime);
        }
        stmt.bindLong(8, entity.getStoreTime());
    }

    @Override
    protected final void attachEntity(DiaryDTO entity) {
        super.attachEntity(entity);
        // Gives the entity the session, from which it also takes this DAO for its delete, refresh
        // and update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so offset + 0 is the
        // key; a NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DiaryDTO readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches column ordinals 0
        // to 7; for example, with offset 3, storeTime is read from cursor column 10.
        DiaryDTO entity = new DiaryDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // diaryTypeId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createAvatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // simpleContent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modifyTime
                cursor.getLong(offset + 7) // storeTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiaryDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDiaryTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSimpleContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModifyTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DiaryDTO entity, long rowId) {
        // String keys are not derived from the row id, so the key set before insert is returned
        // unchanged and rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(DiaryDTO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaryDTO entity) {
        // An entity counts as keyed whenever its id is non-null; an empty string still counts.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
