/*
 * Builds one set of greenDAO data-access objects over a shared database and keeps them for the
 * life of the session. The constructor works in three ordered passes. First it takes each DAO's
 * config from the passed map, clones it and sets up an identity scope of the requested type on the
 * clone. Then it builds each DAO with its config and this session. Last it registers each DAO
 * under its entity class. clear() then drops the cached entities held in every scope, and the
 * getters hand out the DAOs built here.
 */
package com.valrario.android.mvp.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a clone owned by this session, so identity-scope setup and clearing
     * here do not reach the shared entries in the constructor's map.
     */
    private final DaoConfig systemNotificationDaoConfig;
    private final DaoConfig itemTypeDTODaoConfig;
    private final DaoConfig hospitalDTODaoConfig;
    private final DaoConfig diaryCoverItemDTODaoConfig;
    private final DaoConfig specialSellItemDTODaoConfig;
    private final DaoConfig tagInfoDTODaoConfig;
    private final DaoConfig hospitalRedPacketTemplateDTODaoConfig;
    private final DaoConfig diaryDTODaoConfig;
    private final DaoConfig bannerDTODaoConfig;
    private final DaoConfig specialSellHospitalDTODaoConfig;
    private final DaoConfig diaryTypeDTODaoConfig;
    private final DaoConfig itemDTODaoConfig;
    private final DaoConfig activityInfoDTODaoConfig;
    private final DaoConfig aDDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same
     * instance for this session.
     */
    private final SystemNotificationDao systemNotificationDao;
    private final ItemTypeDTODao itemTypeDTODao;
    private final HospitalDTODao hospitalDTODao;
    private final DiaryCoverItemDTODao diaryCoverItemDTODao;
    private final SpecialSellItemDTODao specialSellItemDTODao;
    private final TagInfoDTODao tagInfoDTODao;
    private final HospitalRedPacketTemplateDTODao hospitalRedPacketTemplateDTODao;
    private final DiaryDTODao diaryDTODao;
    private final BannerDTODao bannerDTODao;
    private final SpecialSellHospitalDTODao specialSellHospitalDTODao;
    private final DiaryTypeDTODao diaryTypeDTODao;
    private final ItemDTODao itemDTODao;
    private final ActivityInfoDTODao activityInfoDTODao;
    private final ADDao aDDao;

    /**
     * The map must hold an entry for every DAO class used below: a missing entry makes get return
     * null, and the following clone call throws NullPointerException before the session is usable.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope so the scope is set on this session's copy; with
        // the same type for every DAO, all entity caches in one session behave alike.
        systemNotificationDaoConfig = daoConfigMap.get(SystemNotificationDao.class).clone();
        systemNotificationDaoConfig.initIdentityScope(type);

        itemTypeDTODaoConfig = daoConfigMap.get(ItemTypeDTODao.class).clone();
        itemTypeDTODaoConfig.initIdentityScope(type);

        hospitalDTODaoConfig = daoConfigMap.get(HospitalDTODao.class).clone();
        hospitalDTODaoConfig.initIdentityScope(type);

        diaryCoverItemDTODaoConfig = daoConfigMap.get(DiaryCoverItemDTODao.class).clone();
        diaryCoverItemDTODaoConfig.initIdentityScope(type);

        specialSellItemDTODaoConfig = daoConfigMap.get(SpecialSellItemDTODao.class).clone();
        specialSellItemDTODaoConfig.initIdentityScope(type);

        tagInfoDTODaoConfig = daoConfigMap.get(TagInfoDTODao.class).clone();
        tagInfoDTODaoConfig.initIdentityScope(type);

        hospitalRedPacketTemplateDTODaoConfig = daoConfigMap.get(HospitalRedPacketTemplateDTODao.class).clone();
        hospitalRedPacketTemplateDTODaoConfig.initIdentityScope(type);

        diaryDTODaoConfig = daoConfigMap.get(DiaryDTODao.class).clone();
        diaryDTODaoConfig.initIdentityScope(type);

        bannerDTODaoConfig = daoConfigMap.get(BannerDTODao.class).clone();
        bannerDTODaoConfig.initIdentityScope(type);

        specialSellHospitalDTODaoConfig = daoConfigMap.get(SpecialSellHospitalDTODao.class).clone();
        specialSellHospitalDTODaoConfig.initIdentityScope(type);

        diaryTypeDTODaoConfig = daoConfigMap.get(DiaryTypeDTODao.class).clone();
        diaryTypeDTODaoConfig.initIdentityScope(type);

        itemDTODaoConfig = daoConfigMap.get(ItemDTODao.class).clone();
        itemDTODaoConfig.initIdentityScope(type);

        activityInfoDTODaoConfig = daoConfigMap.get(ActivityInfoDTODao.class).clone();
        activityInfoDTODaoConfig.initIdentityScope(type);

        aDDaoConfig = daoConfigMap.get(ADDao.class).clone();
        aDDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs have their identity scopes, because each DAO
        // takes its config, and with it the scope, at construction.
        systemNotificationDao = new SystemNotificationDao(systemNotificationDaoConfig, this);
        itemTypeDTODao = new ItemTypeDTODao(itemTypeDTODaoConfig, this);
        hospitalDTODao = new HospitalDTODao(hospitalDTODaoConfig, this);
        diaryCoverItemDTODao = new DiaryCoverItemDTODao(diaryCoverItemDTODaoConfig, this);
        specialSellItemDTODao = new SpecialSellItemDTODao(specialSellItemDTODaoConfig, this);
        tagInfoDTODao = new TagInfoDTODao(tagInfoDTODaoConfig, this);
        hospitalRedPacketTemplateDTODao = new HospitalRedPacketTemplateDTODao(hospitalRedPacketTemplateDTODaoConfig,
                this);
        diaryDTODao = new DiaryDTODao(diaryDTODaoConfig, this);
        bannerDTODao = new BannerDTODao(bannerDTODaoConfig, this);
        specialSellHospitalDTODao = new SpecialSellHospitalDTODao(specialSellHospitalDTODaoConfig, this);
        diaryTypeDTODao = new DiaryTypeDTODao(diaryTypeDTODaoConfig, this);
        itemDTODao = new ItemDTODao(itemDTODaoConfig, this);
        activityInfoDTODao = new ActivityInfoDTODao(activityInfoDTODaoConfig, this);
        aDDao = new ADDao(aDDaoConfig, this);

        // Registration maps each entity class to its DAO so that the session's generic entity
        // operations can find the DAO from an entity's class; it must follow DAO creation since it
        // passes the finished instances.
        registerDao(SystemNotification.class, systemNotificationDao);
        registerDao(ItemTypeDTO.class, itemTypeDTODao);
        registerDao(HospitalDTO.class, hospitalDTODao);
        registerDao(DiaryCoverItemDTO.class, diaryCoverItemDTODao);
        registerDao(SpecialSellItemDTO.class, specialSellItemDTODao);
        registerDao(TagInfoDTO.class, tagInfoDTODao);
        registerDao(HospitalRedPacketTemplateDTO.class, hospitalRedPacketTemplateDTODao);
        registerDao(DiaryDTO.class, diaryDTODao);
        registerDao(BannerDTO.class, bannerDTODao);
        registerDao(SpecialSellHospitalDTO.class, specialSellHospitalDTODao);
        registerDao(DiaryTypeDTO.class, diaryTypeDTODao);
        registerDao(ItemDTO.class, itemDTODao);
        registerDao(ActivityInfoDTO.class, activityInfoDTODao);
        registerDao(AD.class, aDDao);
    }

    /**
     * Empties each DAO's identity scope so later loads read rows from the database again instead
     * of returning cached objects; no table rows are changed.
     */
    public void clear() {
        systemNotificationDaoConfig.clearIdentityScope();
        itemTypeDTODaoConfig.clearIdentityScope();
        hospitalDTODaoConfig.clearIdentityScope();
        diaryCoverItemDTODaoConfig.clearIdentityScope();
        specialSellItemDTODaoConfig.clearIdentityScope();
        tagInfoDTODaoConfig.clearIdentityScope();
        hospitalRedPacketTemplateDTODaoConfig.clearIdentityScope();
        diaryDTODaoConfig.clearIdentityScope();
        bannerDTODaoConfig.clearIdentityScope();
        specialSellHospitalDTODaoConfig.clearIdentityScope();
        diaryTypeDTODaoConfig.clearIdentityScope();
        itemDTODaoConfig.clearIdentityScope();
        activityInfoDTODaoConfig.clearIdentityScope();
        aDDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the instances bound to this session's database and identity scopes, not
     * fresh DAOs, so entities loaded through them share this session's cache.
     */
    public SystemNotificationDao getSystemNotificationDao() {
        return systemNotificationDao;
    }

    public ItemTypeDTODao getItemTypeDTODao() {
        return itemTypeDTODao;
    }

    public HospitalDTODao getHospitalDTODao() {
        return hospitalDTODao;
    }

    public DiaryCoverItemDTODao getDiaryCoverItemDTODao() {
        return diaryCoverItemDTODao;
    }

    public SpecialSellItemDTODao getSpecialSellItemDTODao() {
        return specialSellItemDTODao;
    }

    public TagInfoDTODao getTagInfoDTODao() {
        return tagInfoDTODao;
    }

    public HospitalRedPacketTemplateDTODao getHospitalRedPacketTemplateDTODao() {
        return hospitalRedPacketTemplateDTODao;
    }

    public DiaryDTODao getDiaryDTODao() {
        return diaryDTODao;
    }

    public BannerDTODao getBannerDTODao() {
        return bannerDTODao;
    }

    public SpecialSellHospitalDTODao getSpecialSellHospitalDTODao() {
        return specialSellHospitalDTODao;
    }

    public DiaryTypeDTODao getDiaryTypeDTODao() {
        return diaryTypeDTODao;
    }

    public ItemDTODao getItemDTODao() {
        return itemDTODao;
    }

    public ActivityInfoDTODao getActivityInfoDTODao() {
        return activityInfoDTODao;
    }

    /**
     * Returns the last DAO created and registered in the constructor; like the others, it is the
     * same object on every call.
     */
    public ADDao getADDao() {
        return aDDao;
    }

}
