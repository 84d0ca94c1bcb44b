/*
 * Maps HospitalDTO objects to the HOSPITAL_DTO table for greenDAO's AbstractDao, keyed by the text
 * id column. Each field has a fixed position shared by Properties, the CREATE TABLE column list,
 * the bindValues slots (position + 1) and the cursor columns (offset + position). Changing one of
 * these places without the others would shift values into the wrong columns. The string columns
 * may hold NULL, while validStatus is declared NOT NULL and both bindValues overloads always bind
 * it.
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
 * DAO for table "HOSPITAL_DTO".
 */
public class HospitalDTODao extends AbstractDao<HospitalDTO, String> {

    public static final String TABLENAME = "HOSPITAL_DTO";

    /**
     * Properties of entity HospitalDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 through 7 here must equal the column order in createTable; only Id has the
         * primary-key flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Addr = new Property(3, String.class, "addr", false, "ADDR");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Qualification = new Property(5, String.class, "qualification", false, "QUALIFICATION");
        public final static Property CityCode = new Property(6, String.class, "cityCode", false, "CITY_CODE");
        /**
         * int.class matches the INTEGER NOT NULL column and the getInt reads below.
         */
        public final static Property ValidStatus = new Property(7, int.class, "validStatus", false, "VALID_STATUS");
    }

    public HospitalDTODao(DaoConfig config) {
        super(config);
    }

    public HospitalDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the SQL gains IF NOT EXISTS, so a repeat call on an existing table
        // does nothing instead of raising an error.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSPITAL_DTO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"ADDR\" TEXT," + // 3: addr
                "\"PHONE\" TEXT," + // 4: phone
                "\"QUALIFICATION\" TEXT," + // 5: qualification
                "\"CITY_CODE\" TEXT," + // 6: cityCode
                "\"VALID_STATUS\" INTEGER NOT NULL );"); // 7: validStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSPITAL_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HospitalDTO entity) {
        // Clearing first means any field skipped below for being null stays unbound and is written
        // as NULL, rather than keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(4, addr);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String qualification = entity.getQualification();
        if (qualification != null) {
            stmt.bindString(6, qualification);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(7, cityCode);
        }
        // validStatus is an int and cannot be null, so it is always bound to slot 8.
        stmt.bindLong(8, entity.getValidStatus());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. The two
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HospitalDTO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(4, addr);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String qualification = entity.getQualification();
        if (qualification != null) {
            stmt.bindString(6, qualification);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(7, cityCode);
        }
        stmt.bindLong(8, entity.getValidStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset, read as null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HospitalDTO readEntity(Cursor cursor, int offset) {
        // Arguments follow the HospitalDTO constructor order. For example, a row with a NULL phone
        // yields a null phone while the other fields keep their column values.
        HospitalDTO entity = new HospitalDTO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addr
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qualification
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cityCode
                cursor.getInt(offset + 7) // validStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HospitalDTO entity, int offset) {
        // Overwrites every field of the given instance, including the id, so no value set before
        // the call survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQualification(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCityCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // validStatus is read with getInt and no null check because its column is NOT NULL.
        entity.setValidStatus(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(HospitalDTO entity, long rowId) {
        // The key is the text id the entity already holds, so rowId is ignored. For an entity with
        // id "h1", the key stays "h1" whatever rowId SQLite assigns.
        return entity.getId();
    }

    @Override
    public String getKey(HospitalDTO entity) {
        // Accepts a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HospitalDTO entity) {
        // Dereferences entity, so it must not be null. An entity whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, reported to AbstractDao for this entity type.
        return true;
    }

}
