/*
 * Persists one special-sell row as a greenDAO entity whose businessId points at a HospitalDTO row.
 * SpecialSellHospitalDTODao creates instances and hands them its DaoSession through
 * __setDaoSession; that session powers the lazy getBusinessDTO lookup and the delete, refresh and
 * update shortcuts, which throw DaoException without it. The loaded hospital is cached with the
 * key it came from, so a changed businessId triggers a reload.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Field order matches column indices 0 to 10 in SpecialSellHospitalDTODao, so adding or moving a
 * field must be mirrored in its Properties, createTable, bindValues and readEntity.
 */
@Entity
public class SpecialSellHospitalDTO {

    /**
     * A String key supplied by the caller; the DAO's updateKeyAfterInsert returns it instead of
     * the SQLite row id, and hasKey is false while it is null.
     */
    @Id
    private String id;
    private String businessId;
    private int businessType;
    private String cityCode;
    private String cover;
    private String description;
    private String startTime;
    private String endTime;
    private String serverTime;
    private String jumpType;
    private String jumpUrl;

    @ToOne(joinProperty = "businessId")
    private HospitalDTO businessDTO;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpecialSellHospitalDTODao myDao;

    /**
     * Records the businessId that businessDTO was loaded for; while it is null, every
     * getBusinessDTO call queries.
     */
    private transient String businessDTO__resolvedKey;

    public SpecialSellHospitalDTO(String id, String businessId, int businessType, String cityCode, String cover, String description, String startTime, String endTime, String serverTime, String jumpType, String jumpUrl) {
        this.id = id;
        this.businessId = businessId;
        this.businessType = businessType;
        this.cityCode = cityCode;
        this.cover = cover;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.serverTime = serverTime;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    public SpecialSellHospitalDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    /**
     * Does not clear businessDTO; getBusinessDTO sees the new id differ from
     * businessDTO__resolvedKey and reloads on its next call.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getServerTime() {
        return this.serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getJumpType() {
        return this.jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /** To-one relationship, resolved on first access. */
    public HospitalDTO getBusinessDTO() {
        String __key = this.businessId;
        // Example: loaded for "A", then setBusinessId("B") makes __key "B" and the recorded key
        // "A", so the hospital for "B" is fetched; with businessId null the recorded key stays
        // null and each call queries again.
        if (businessDTO__resolvedKey == null || !businessDTO__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only an attached entity has a session; an instance made with new and never attached
            // fails here, but only when the cache needs refreshing.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HospitalDTODao targetDao = daoSession.getHospitalDTODao();
            // A missing hospital row yields null, which is cached against the key like any result
            // and not queried again until businessId changes.
            HospitalDTO businessDTONew = targetDao.load(__key);
            synchronized (this) {
                businessDTO = businessDTONew;
                businessDTO__resolvedKey = __key;
            }
        }
        return businessDTO;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setBusinessDTO(HospitalDTO businessDTO) {
        synchronized (this) {
            this.businessDTO = businessDTO;
            // Setting the relation also rewrites businessId to the hospital's id, or null, and
            // marks it resolved, so the next getBusinessDTO returns this object without a query.
            businessId = businessDTO == null ? null : businessDTO.getId();
            businessDTO__resolvedKey = businessId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches: session and DAO become null, so delete, refresh, update and any
        // getBusinessDTO reload throw DaoException.
        myDao = daoSession != null ? daoSession.getSpecialSellHospitalDTODao() : null;
    }
}
