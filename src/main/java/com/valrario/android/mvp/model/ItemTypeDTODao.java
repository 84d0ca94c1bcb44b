/*
 * Maps ItemTypeDTO objects to rows of the ITEM_TYPE_DTO table through greenDAO's AbstractDao,
 * keyed by the entity's own String id. Every method uses the same column order: ID, NAME, COVER,
 * SORT_ORDER are positions 0 to 3 in Properties and cursor reads, and 1 to 4 as bind indexes.
 * Writes go through bindValues and reads through readEntity. attachEntity hands the session to
 * each loaded entity so its tag list and its delete, refresh and update calls work.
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
 * DAO for table "ITEM_TYPE_DTO".
 */
public class ItemTypeDTODao extends AbstractDao<ItemTypeDTO, String> {

    public static final String TABLENAME = "ITEM_TYPE_DTO";

    /**
     * Properties of entity ItemTypeDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column position used in readEntity and the bind index minus
         * one; the true flag marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property SortOrder = new Property(3, int.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attached entities then throw DaoException from getTagList, delete, refresh and update.
     */
    private DaoSession daoSession;

    public ItemTypeDTODao(DaoConfig config) {
        super(config);
    }

    public ItemTypeDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_TYPE_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COVER\" TEXT," + // 2: cover
                "\"SORT_ORDER\" INTEGER NOT NULL );"); // 3: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_TYPE_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemTypeDTO entity) {
        // Clearing first resets every slot to NULL, so a field skipped below because it is null
        // does not keep the previous entity's value on a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        // sortOrder is a primitive and is always bound, which matches the NOT NULL column.
        stmt.bindLong(4, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemTypeDTO entity) {
        // Binds exactly as the DatabaseStatement variant does; any column change must be made in
        // both.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        stmt.bindLong(4, entity.getSortOrder());
    }

    @Override
    protected final void attachEntity(ItemTypeDTO entity) {
        super.attachEntity(entity);
        // The entity receives the session after the base attach, which enables its lazy tag list
        // query.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ItemTypeDTO readEntity(Cursor cursor, int offset) {
        ItemTypeDTO entity = new ItemTypeDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
                cursor.getInt(offset + 3) // sortOrder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemTypeDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(ItemTypeDTO entity, long rowId) {
        // rowId is ignored because the key is the id string the caller sets, so it must be set
        // before insert.
        return entity.getId();
    }

    @Override
    public String getKey(ItemTypeDTO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemTypeDTO entity) {
        // Only a null id counts as missing; an empty string counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
