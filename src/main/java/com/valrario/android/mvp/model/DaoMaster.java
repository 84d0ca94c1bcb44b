/*
 * Ties fourteen DAO classes into one greenDAO schema at version 1. Static helpers create or drop
 * every table by calling each DAO's own static method in a fixed order, and the constructor
 * registers the same classes so that sessions made afterwards share one config map. The nested
 * OpenHelper builds all tables when the database is first created, and DevOpenHelper handles any
 * version change by dropping every table and rebuilding it, which discards the stored rows.
 */
package com.valrario.android.mvp.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; Android's open helper compares it with the
     * version stored in the database file to decide whether onCreate or onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE gets IF NOT EXISTS, so repeating the call on an
        // existing database changes nothing. A new entity's DAO must be added here, in
        // dropAllTables and in the constructor, or its table or its config is missing.
        SystemNotificationDao.createTable(db, ifNotExists);
        ItemTypeDTODao.createTable(db, ifNotExists);
        HospitalDTODao.createTable(db, ifNotExists);
        DiaryCoverItemDTODao.createTable(db, ifNotExists);
        SpecialSellItemDTODao.createTable(db, ifNotExists);
        TagInfoDTODao.createTable(db, ifNotExists);
        HospitalRedPacketTemplateDTODao.createTable(db, ifNotExists);
        DiaryDTODao.createTable(db, ifNotExists);
        BannerDTODao.createTable(db, ifNotExists);
        SpecialSellHospitalDTODao.createTable(db, ifNotExists);
        DiaryTypeDTODao.createTable(db, ifNotExists);
        ItemDTODao.createTable(db, ifNotExists);
        ActivityInfoDTODao.createTable(db, ifNotExists);
        ADDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SystemNotificationDao.dropTable(db, ifExists);
        ItemTypeDTODao.dropTable(db, ifExists);
        HospitalDTODao.dropTable(db, ifExists);
        DiaryCoverItemDTODao.dropTable(db, ifExists);
        SpecialSellItemDTODao.dropTable(db, ifExists);
        TagInfoDTODao.dropTable(db, ifExists);
        HospitalRedPacketTemplateDTODao.dropTable(db, ifExists);
        DiaryDTODao.dropTable(db, ifExists);
        BannerDTODao.dropTable(db, ifExists);
        SpecialSellHospitalDTODao.dropTable(db, ifExists);
        DiaryTypeDTODao.dropTable(db, ifExists);
        ItemDTODao.dropTable(db, ifExists);
        ActivityInfoDTODao.dropTable(db, ifExists);
        ADDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase adapter and delegates to the
     * other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SystemNotificationDao.class);
        registerDaoClass(ItemTypeDTODao.class);
        registerDaoClass(HospitalDTODao.class);
        registerDaoClass(DiaryCoverItemDTODao.class);
        registerDaoClass(SpecialSellItemDTODao.class);
        registerDaoClass(TagInfoDTODao.class);
        registerDaoClass(HospitalRedPacketTemplateDTODao.class);
        registerDaoClass(DiaryDTODao.class);
        registerDaoClass(BannerDTODao.class);
        registerDaoClass(SpecialSellHospitalDTODao.class);
        registerDaoClass(DiaryTypeDTODao.class);
        registerDaoClass(ItemDTODao.class);
        registerDaoClass(ActivityInfoDTODao.class);
        registerDaoClass(ADDao.class);
    }

    /**
     * A session-scoped identity means that loading the same key twice in one session returns the
     * same object instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a newly created database, so a plain
            // CREATE TABLE is expected to find no existing table.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not abort the
            // drop; all rows are lost, and then onCreate rebuilds the tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
