/*
 * Maps SpecialSellItemDTO objects to the SPECIAL_SELL_ITEM_DTO table for greenDAO's AbstractDao,
 * which calls bindValues to write rows, readKey and readEntity to read them, and attachEntity to
 * hand each entity the session. The ordinal in Properties, the CREATE TABLE column list, the bind
 * positions (ordinal plus one) and the cursor offsets all follow one column order and must agree.
 * The deep methods add a LEFT JOIN to ITEM_DTO so one query fills both the entity and its
 * businessDTO. They and attachEntity use the session passed to the two-argument constructor.
 */
package com.valrario.android.mvp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "SPECIAL_SELL_ITEM_DTO".
 */
public class SpecialSellItemDTODao extends AbstractDao<SpecialSellItemDTO, String> {

    /**
     * The same name is also written out in createTable, dropTable and the deep SELECT, which must
     * change with it.
     */
    public static final String TABLENAME = "SPECIAL_SELL_ITEM_DTO";

    /**
     * Properties of entity SpecialSellItemDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * First argument is the column ordinal, true marks the primary key, and the last argument
         * is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BusinessId = new Property(1, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessType = new Property(2, int.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property CityCode = new Property(3, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property ServerTime = new Property(8, String.class, "serverTime", false, "SERVER_TIME");
        public final static Property JumpType = new Property(9, String.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpUrl = new Property(10, String.class, "jumpUrl", false, "JUMP_URL");
    }

    /**
     * Assigned only by the two-argument constructor; with the one-argument constructor it stays
     * null.
     */
    private DaoSession daoSession;

    public SpecialSellItemDTODao(DaoConfig config) {
        super(config);
    }

    public SpecialSellItemDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BUSINESS_TYPE is NOT NULL because it backs a primitive int; every text column allows
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIAL_SELL_ITEM_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BUSINESS_ID\" TEXT," + // 1: businessId
                "\"BUSINESS_TYPE\" INTEGER NOT NULL ," + // 2: businessType
                "\"CITY_CODE\" TEXT," + // 3: cityCode
                "\"COVER\" TEXT," + // 4: cover
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"SERVER_TIME\" TEXT," + // 8: serverTime
                "\"JUMP_TYPE\" TEXT," + // 9: jumpType
                "\"JUMP_URL\" TEXT);"); // 10: jumpUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIAL_SELL_ITEM_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpecialSellItemDTO entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL rather than a value bound for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: Property ordinal n goes to position n+1, so id at
            // ordinal 0 binds to 1.
            stmt.bindString(1, id);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
        // The primitive is always bound; a businessType never set is stored as 0.
        stmt.bindLong(3, entity.getBusinessType());

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(4, cityCode);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(9, serverTime);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(10, jumpType);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(11, jumpUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpecialSellItemDTO entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must change together when a column changes.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
        stmt.bindLong(3, entity.getBusinessType());

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(4, cityCode);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(9, serverTime);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(10, jumpType);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(11, jumpUrl);
        }
    }

    @Override
    protected final void attachEntity(SpecialSellItemDTO entity) {
        super.attachEntity(entity);
        // Each entity that AbstractDao attaches receives the session it needs for getBusinessDTO,
        // delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the same reader work when this table's columns start partway along a row, as
        // in loadCurrentDeep, where it is 0 for this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SpecialSellItemDTO readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL into Java null for text columns; BUSINESS_TYPE is read with
        // getInt directly, as its NOT NULL column permits.
        SpecialSellItemDTO entity = new SpecialSellItemDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessId
                cursor.getInt(offset + 2), // businessType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serverTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // jumpType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // jumpUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SpecialSellItemDTO entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBusinessType(cursor.getInt(offset + 2));
        entity.setCityCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServerTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJumpType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJumpUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(SpecialSellItemDTO entity, long rowId) {
        // Keys are text ids supplied by the entity, so the SQLite row id is ignored and the key
        // remains whatever id was set before insert.
        return entity.getId();
    }

    @Override
    public String getKey(SpecialSellItemDTO entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpecialSellItemDTO entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Deep SELECT text, built on first use and then reused; it depends only on the two tables'
     * column lists.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Result shape: SELECT, this table's 11 columns under alias T, a comma, ItemDTO's
            // columns under alias T0, then FROM and the join.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getItemDTODao().getAllColumns());
            builder.append(" FROM SPECIAL_SELL_ITEM_DTO T");
            // LEFT JOIN keeps rows whose BUSINESS_ID is null or matches no ITEM_DTO row; those
            // rows carry NULL in every T0 column.
            builder.append(" LEFT JOIN ITEM_DTO T0 ON T.\"BUSINESS_ID\"=T0.\"ID\"");
            // Trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected SpecialSellItemDTO loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's columns come first in the joined row, so it is read from offset 0.
        SpecialSellItemDTO entity = loadCurrent(cursor, 0, lock);
        // ItemDTO's columns start right after this table's 11, so the offset here is 11.
        int offset = getAllColumns().length;

        ItemDTO businessDTO = loadCurrentOther(daoSession.getItemDTODao(), cursor, offset);
        // setBusinessDTO also rewrites businessId from the joined object and marks it resolved, so
        // getBusinessDTO will not query again.
        entity.setBusinessDTO(businessDTO);

        return entity;
    }

    public SpecialSellItemDTO loadDeep(Long key) {
        // Fails unless the table has exactly one primary key column, since the WHERE clause below
        // binds a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends a WHERE on T's primary key column; the key is passed as its string form in
        // keyArray.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null, more than one row throws, and exactly one row is read with lock
            // true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally so the cursor is released on every path, including the exception
            // above.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new SpecialSellItemDTO objects. */
    public List<SpecialSellItemDTO> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the loop and returns
        // an empty list.
        int count = cursor.getCount();
        List<SpecialSellItemDTO> list = new ArrayList<SpecialSellItemDTO>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // When an identity scope exists it is locked once for the whole loop and grown to
                // fit count entries, which is why loadCurrentDeep gets lock false; the finally
                // block unlocks it even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whatever happens; loadAllDeepFromCursor on its own leaves it open for the
     * caller.
     */
    protected List<SpecialSellItemDTO> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SpecialSellItemDTO> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT's trailing space, so it must begin with
        // its own keyword such as WHERE and name columns through the aliases T and T0; values go
        // in selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
