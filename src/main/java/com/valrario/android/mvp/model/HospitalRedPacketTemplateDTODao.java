/*
 * Maps HospitalRedPacketTemplateDTO objects to a three-column table for greenDAO's AbstractDao: a
 * text primary key and two NOT NULL integer amounts. ItemDTO loads rows by key through this DAO
 * when it resolves its template relation. Column positions 0, 1 and 2 are shared by Properties,
 * createTable, bind slots 1, 2 and 3, and cursor columns offset + 0 to offset + 2.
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
 * DAO for table "HOSPITAL_RED_PACKET_TEMPLATE_DTO".
 */
public class HospitalRedPacketTemplateDTODao extends AbstractDao<HospitalRedPacketTemplateDTO, String> {

    public static final String TABLENAME = "HOSPITAL_RED_PACKET_TEMPLATE_DTO";

    /**
     * Properties of entity HospitalRedPacketTemplateDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must stay in step with createTable and with the bind and read code below.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UseLimitAmount = new Property(1, int.class, "useLimitAmount", false, "USE_LIMIT_AMOUNT");
        public final static Property DiscountAmount = new Property(2, int.class, "discountAmount", false, "DISCOUNT_AMOUNT");
    }

    public HospitalRedPacketTemplateDTODao(DaoConfig config) {
        super(config);
    }

    public HospitalRedPacketTemplateDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both amount columns are NOT NULL, matching the int fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSPITAL_RED_PACKET_TEMPLATE_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USE_LIMIT_AMOUNT\" INTEGER NOT NULL ," + // 1: useLimitAmount
                "\"DISCOUNT_AMOUNT\" INTEGER NOT NULL );"); // 2: discountAmount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSPITAL_RED_PACKET_TEMPLATE_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HospitalRedPacketTemplateDTO entity) {
        // After clearing, a null id leaves slot 1 unbound, so it is written as NULL and the NOT
        // NULL key constraint makes the write fail.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The amounts are ints and are bound every time; for useLimitAmount 100 and discountAmount
        // 10, slots 2 and 3 hold 100 and 10.
        stmt.bindLong(2, entity.getUseLimitAmount());
        stmt.bindLong(3, entity.getDiscountAmount());
    }

    /**
     * Same binding for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HospitalRedPacketTemplateDTO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUseLimitAmount());
        stmt.bindLong(3, entity.getDiscountAmount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HospitalRedPacketTemplateDTO readEntity(Cursor cursor, int offset) {
        // The id is read as null when its column is NULL. The amounts use getInt directly because
        // their columns are NOT NULL.
        HospitalRedPacketTemplateDTO entity = new HospitalRedPacketTemplateDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getInt(offset + 1), // useLimitAmount
                cursor.getInt(offset + 2) // discountAmount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HospitalRedPacketTemplateDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUseLimitAmount(cursor.getInt(offset + 1));
        entity.setDiscountAmount(cursor.getInt(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(HospitalRedPacketTemplateDTO entity, long rowId) {
        // Returns the entity's own text key. rowId is not used because the key is not the SQLite
        // row id.
        return entity.getId();
    }

    @Override
    public String getKey(HospitalRedPacketTemplateDTO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HospitalRedPacketTemplateDTO entity) {
        // Requires a non-null entity; getKey above is the variant that tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
