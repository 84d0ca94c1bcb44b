/*
 * Maps DiaryCoverItemDTO objects to and from rows of one SQLite table for greenDAO. Each object is
 * keyed by its own String id, not by the SQLite row id. createTable and dropTable manage the
 * schema. The two bindValues overloads write an object's fields into statement parameters in
 * column order, and the readEntity methods rebuild or refresh an object from a cursor in that same
 * order. A lazily built, cached query returns the rows whose DIARY_ID matches a given id.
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
 * DAO for table "DIARY_COVER_ITEM_DTO".
 */
public class DiaryCoverItemDTODao extends AbstractDao<DiaryCoverItemDTO, String> {

    /**
     * Shared table name for code outside this class; the SQL below spells the name out again, so
     * both must change together.
     */
    public static final String TABLENAME = "DIARY_COVER_ITEM_DTO";

    /**
     * Properties of entity DiaryCoverItemDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. For example, SortOrder is 5:
         * readEntity reads it at offset + 5, and bindValues binds it at parameter 6, because
         * SQLite parameters count from 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DiaryId = new Property(1, String.class, "diaryId", false, "DIARY_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property VideoPath = new Property(4, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property SortOrder = new Property(5, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property CoverThumbnail = new Property(6, String.class, "coverThumbnail", false,
                "COVER_THUMBNAIL");
    }

    /**
     * Built on first use by _queryDiaryDTO_CoverList and kept afterwards; later calls only swap
     * its parameter.
     */
    private Query<DiaryCoverItemDTO> diaryDTO_CoverListQuery;

    public DiaryCoverItemDTODao(DaoConfig config) {
        super(config);
    }

    public DiaryCoverItemDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the clause lets the call run against a database that already has
        // the table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties positions and the readEntity offsets; TYPE
        // and SORT_ORDER are NOT NULL because the entity holds them as primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_COVER_ITEM_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DIARY_ID\" TEXT," + // 1: diaryId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"COVER\" TEXT," + // 3: cover
                "\"VIDEO_PATH\" TEXT," + // 4: videoPath
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 5: sortOrder
                "\"COVER_THUMBNAIL\" TEXT);"); // 6: coverThumbnail
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects the statement when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_COVER_ITEM_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryCoverItemDTO entity) {
        // Clearing first means a null field leaves its parameter NULL rather than keeping the
        // value bound for the previous entity on a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects when the
            // row is written.
            stmt.bindString(1, id);
        }

        String diaryId = entity.getDiaryId();
        if (diaryId != null) {
            stmt.bindString(2, diaryId);
        }
        // The primitive type is always bound, since it can never be null.
        stmt.bindLong(3, entity.getType());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(5, videoPath);
        }
        stmt.bindLong(6, entity.getSortOrder());

        String coverThumbnail = entity.getCoverThumbnail();
        if (coverThumbnail != null) {
            stmt.bindString(7, coverThumbnail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryCoverItemDTO entity) {
        // Same binding for Android's own statement type; its parameter positions must stay
        // identical to the other overload.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String diaryId = entity.getDiaryId();
        if (diaryId != null) {
            stmt.bindString(2, diaryId);
        }
        stmt.bindLong(3, entity.getType());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(5, videoPath);
        }
        stmt.bindLong(6, entity.getSortOrder());

        String coverThumbnail = entity.getCoverThumbnail();
        if (coverThumbnail != null) {
            stmt.bindString(7, coverThumbnail);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns start in the row, so the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DiaryCoverItemDTO readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; the two int columns are read without a null
        // check because the schema declares them NOT NULL.
        DiaryCoverItemDTO entity = new DiaryCoverItemDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // diaryId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoPath
                cursor.getInt(offset + 5), // sortOrder
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // coverThumbnail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiaryCoverItemDTO entity, int offset) {
        // Overwrites every field of an existing object from the row instead of allocating a new
        // one, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDiaryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.getInt(offset + 5));
        entity.setCoverThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(DiaryCoverItemDTO entity, long rowId) {
        // rowId is ignored because the key is the String id the entity already carries, not
        // SQLite's numeric row id.
        return entity.getId();
    }

    @Override
    public String getKey(DiaryCoverItemDTO entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaryCoverItemDTO entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls on these entities.
        return true;
    }

    /**
     * Internal query to resolve the "DiaryDTO_CoverList" to-many relationship of DiaryDTO.
     */
    public List<DiaryCoverItemDTO> _queryDiaryDTO_CoverList(String diaryId) {
        // Locking on the DAO ensures only one thread builds the shared query, and it is built
        // once.
        synchronized (this) {
            if (diaryDTO_CoverListQuery == null) {
                QueryBuilder<DiaryCoverItemDTO> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0, which is set on each call.
                queryBuilder.where(Properties.DiaryId.eq(null));
                diaryDTO_CoverListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter
        // cannot interfere with another thread's call.
        Query<DiaryCoverItemDTO> query = diaryDTO_CoverListQuery.forCurrentThread();
        query.setParameter(0, diaryId);
        // Runs the query with the given id; a null diaryId compares as DIARY_ID = NULL in SQL,
        // which matches no rows, so an empty list comes back.
        return query.list();
    }

}
