/*
 * Maps TagInfoDTO objects to the TAG_INFO_DTO table for greenDAO's AbstractDao: bindValues writes
 * positions 1 to 5, and readKey and readEntity read columns from a cursor offset in the same order
 * as Properties and createTable. It also answers the to-many tagList lookup for ItemTypeDTO.
 * _queryItemTypeDTO_TagList builds one query filtering on ITEM_TYPE_ID the first time it runs and
 * reuses it afterwards with a new item type id each call.
 */
package com.valrario.android.mvp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TAG_INFO_DTO".
 */
public class TagInfoDTODao extends AbstractDao<TagInfoDTO, String> {

    /**
     * The name is also written out in createTable and dropTable, which must change with it.
     */
    public static final String TABLENAME = "TAG_INFO_DTO";

    /**
     * Properties of entity TagInfoDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index; only Id carries the primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ItemTypeId = new Property(2, String.class, "itemTypeId", false, "ITEM_TYPE_ID");
        public final static Property ItemTypeName = new Property(3, String.class, "itemTypeName", false, "ITEM_TYPE_NAME");
        public final static Property SortOrder = new Property(4, int.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Shared by every tagList lookup; null until the first call to _queryItemTypeDTO_TagList
     * builds it.
     */
    private Query<TagInfoDTO> itemTypeDTO_TagListQuery;

    public TagInfoDTODao(DaoConfig config) {
        super(config);
    }

    public TagInfoDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SORT_ORDER is NOT NULL because it backs a primitive int; the text columns allow null.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_INFO_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ITEM_TYPE_ID\" TEXT," + // 2: itemTypeId
                "\"ITEM_TYPE_NAME\" TEXT," + // 3: itemTypeName
                "\"SORT_ORDER\" INTEGER NOT NULL );"); // 4: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_INFO_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagInfoDTO entity) {
        // Clearing first means a null field leaves its parameter NULL instead of a value bound for
        // an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Position is the Property ordinal plus one, since bind positions are 1-based.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String itemTypeId = entity.getItemTypeId();
        if (itemTypeId != null) {
            stmt.bindString(3, itemTypeId);
        }

        String itemTypeName = entity.getItemTypeName();
        if (itemTypeName != null) {
            stmt.bindString(4, itemTypeName);
        }
        // sortOrder is always bound; a value never set is stored as 0.
        stmt.bindLong(5, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagInfoDTO entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must
        // change together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String itemTypeId = entity.getItemTypeId();
        if (itemTypeId != null) {
            stmt.bindString(3, itemTypeId);
        }

        String itemTypeName = entity.getItemTypeName();
        if (itemTypeName != null) {
            stmt.bindString(4, itemTypeName);
        }
        stmt.bindLong(5, entity.getSortOrder());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0; offset is nonzero when this table's columns follow
        // others in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TagInfoDTO readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL into Java null for text columns; SORT_ORDER is read
        // directly, as its NOT NULL constraint permits.
        TagInfoDTO entity = new TagInfoDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemTypeId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemTypeName
                cursor.getInt(offset + 4) // sortOrder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TagInfoDTO entity, int offset) {
        // Overwrites every field of an existing object in the same order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemTypeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TagInfoDTO entity, long rowId) {
        // The row id is ignored because keys are text ids supplied by the caller.
        return entity.getId();
    }

    @Override
    public String getKey(TagInfoDTO entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagInfoDTO entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tagList" to-many relationship of ItemTypeDTO. */
    public List<TagInfoDTO> _queryItemTypeDTO_TagList(String itemTypeId) {
        // Locking on this DAO lets only one thread build and store the shared query; once it
        // exists, the block just skips ahead.
        synchronized (this) {
            if (itemTypeDTO_TagListQuery == null) {
                QueryBuilder<TagInfoDTO> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemTypeId.eq(null));
                itemTypeDTO_TagListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a Query belonging to the calling thread, so setting its parameter
        // here does not disturb lookups running on other threads.
        Query<TagInfoDTO> query = itemTypeDTO_TagListQuery.forCurrentThread();
        // Parameter 0 is the ITEM_TYPE_ID condition. Example: itemTypeId "X" lists every
        // TagInfoDTO whose ITEM_TYPE_ID equals "X". No ordering is added, so the rows come back in
        // whatever order the database returns.
        query.setParameter(0, itemTypeId);
        return query.list();
    }

}
