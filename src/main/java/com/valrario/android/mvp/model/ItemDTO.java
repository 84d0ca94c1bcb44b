/*
 * greenDAO active entity for a catalog item. It holds many string and int fields copied straight
 * from the constructor or setters, plus a to-one link to HospitalRedPacketTemplateDTO through
 * hospitalRedPacketTemplateId. getHospitalRedPacketTemplateDTO loads that link lazily, caching the
 * loaded object together with the key it was loaded for, and reloads when the key field changes.
 * delete, refresh and update need __setDaoSession to have been called with a non-null session, as
 * does a relation load when the cache is stale. Otherwise they throw DaoException.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class ItemDTO implements Serializable {

    @Id
    private String id;
    /**
     * The constructor and setters assign these fields as given; this class does not trim, parse or
     * range-check any value.
     */
    private String name;
    private String description;
    private String unitName;
    private String cover;
    /**
     * detailsUrlHtmlPath and detailsUrl are separate fields; neither is derived from the other
     * here.
     */
    private String detailsUrlHtmlPath;
    private String coverThumbnail;
    private String doctorId;
    private String doctorName;
    private int sortOrder;
    private String detailsUrl;
    /**
     * hospitalId and hospitalName sit alongside hospitalCover, hospitalAddr and the hospital
     * coordinates as flat copies; the item holds no relation to HospitalDTO.
     */
    private String hospitalId;
    private String hospitalName;
    private String cityCode;
    private String cityName;
    private String itemTypeId;
    private String itemTypeName;
    /**
     * Prices are ints; nothing here compares discountPrice with origPrice or fixes a unit for
     * them.
     */
    private int discountPrice;
    private int origPrice;
    /**
     * relateItemid is a string only; unlike hospitalRedPacketTemplateId, this class resolves no
     * link from it.
     */
    private String relateItemid;
    private int validStatus;
    /**
     * Creation and modification ids, names and times are strings set as given; this class reads no
     * clock.
     */
    private String createId;
    private String createTime;
    private String createName;
    private String modifyId;
    private String modifyTime;
    private String modifyName;
    private String hospitalCover;
    private String serviceDetailContent;
    /**
     * bookCount, sellCount, clickCount and viewCount are plain ints that this class never
     * increments.
     */
    private int bookCount;
    private String hospitalAddr;
    /**
     * Coordinates are kept as strings, so callers must parse them before doing any arithmetic.
     */
    private String hospitalLongitude;
    private String hospitalLatitude;
    private int sellCount;
    /**
     * autoSendReturnCashRedPacket is an int, not a boolean, so any int value can be stored.
     */
    private int autoSendReturnCashRedPacket;
    private String hospitalRedPacketTemplateId;
    private String followSellerId;
    private String longitude;
    private String latitude;
    private String bannerCover;
    private String bannerCoverThumbnail;
    private int clickCount;
    private int viewCount;
    /**
     * returnPercent is a plain int; no 0 to 100 range is enforced here.
     */
    private int returnPercent;
    /**
     * Thumbnail width and height are ints, with no check that they are positive.
     */
    private int coverThumbnailWidth;
    private int coverThumbnailHeight;
    /**
     * storeTime is the only long field; it is set and read like the others, with no conversion.
     */
    private long storeTime;

    /**
     * Cached target of the relation. It is only trusted while
     * hospitalRedPacketTemplateDTO__resolvedKey equals hospitalRedPacketTemplateId.
     */
    @ToOne(joinProperty = "hospitalRedPacketTemplateId")
    private HospitalRedPacketTemplateDTO hospitalRedPacketTemplateDTO;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemDTODao myDao;

    /**
     * The key the cached template was loaded for; null means nothing has been resolved yet. This
     * field and the session fields are transient, so Java serialization leaves them out. After
     * deserialization the getter finds no resolved key and needs a session again.
     */
    private transient String hospitalRedPacketTemplateDTO__resolvedKey;

    /**
     * Assigns every field in parameter order. The relation cache, session and DAO stay unset, so
     * the object starts detached until __setDaoSession runs.
     */
    public ItemDTO(String id, String name, String description, String unitName, String cover, String detailsUrlHtmlPath, String coverThumbnail, String doctorId, String doctorName, int sortOrder, String detailsUrl, String hospitalId, String hospitalName, String cityCode, String cityName, String itemTypeId, String itemTypeName, int discountPrice, int origPrice, String relateItemid, int validStatus, String createId, String createTime, String createName, String modifyId, String modifyTime, String modifyName, String hospitalCover, String serviceDetailContent, int bookCount, String hospitalAddr, String hospitalLongitude, String hospitalLatitude, int sellCount, int autoSendReturnCashRedPacket, String hospitalRedPacketTemplateId, String followSellerId, String longitude, String latitude, String bannerCover, String bannerCoverThumbnail, int clickCount, int viewCount, int returnPercent, int coverThumbnailWidth, int coverThumbnailHeight, long storeTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.unitName = unitName;
        this.cover = cover;
        this.detailsUrlHtmlPath = detailsUrlHtmlPath;
        this.coverThumbnail = coverThumbnail;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.sortOrder = sortOrder;
        this.detailsUrl = detailsUrl;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.itemTypeId = itemTypeId;
        this.itemTypeName = itemTypeName;
        this.discountPrice = discountPrice;
        this.origPrice = origPrice;
        this.relateItemid = relateItemid;
        this.validStatus = validStatus;
        this.createId = createId;
        this.createTime = createTime;
        this.createName = createName;
        this.modifyId = modifyId;
        this.modifyTime = modifyTime;
        this.modifyName = modifyName;
        this.hospitalCover = hospitalCover;
        this.serviceDetailContent = serviceDetailContent;
        this.bookCount = bookCount;
        this.hospitalAddr = hospitalAddr;
        this.hospitalLongitude = hospitalLongitude;
        this.hospitalLatitude = hospitalLatitude;
        this.sellCount = sellCount;
        this.autoSendReturnCashRedPacket = autoSendReturnCashRedPacket;
        this.hospitalRedPacketTemplateId = hospitalRedPacketTemplateId;
        this.followSellerId = followSellerId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bannerCover = bannerCover;
        this.bannerCoverThumbnail = bannerCoverThumbnail;
        this.clickCount = clickCount;
        this.viewCount = viewCount;
        this.returnPercent = returnPercent;
        this.coverThumbnailWidth = coverThumbnailWidth;
        this.coverThumbnailHeight = coverThumbnailHeight;
        this.storeTime = storeTime;
    }

    /**
     * The empty constructor leaves strings null, numbers 0 and the entity detached.
     */
    public ItemDTO() {
    }

    public String getId() {
        return this.id;
    }

    /**
     * Setting the id does not touch the relation cache, which depends only on
     * hospitalRedPacketTemplateId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetailsUrlHtmlPath() {
        return this.detailsUrlHtmlPath;
    }

    public void setDetailsUrlHtmlPath(String detailsUrlHtmlPath) {
        this.detailsUrlHtmlPath = detailsUrlHtmlPath;
    }

    public String getCoverThumbnail() {
        return this.coverThumbnail;
    }

    public void setCoverThumbnail(String coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }

    public String getDoctorId() {
        return this.doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDetailsUrl() {
        return this.detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getHospitalId() {
        return this.hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getItemTypeId() {
        return this.itemTypeId;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public String getItemTypeName() {
        return this.itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public int getDiscountPrice() {
        return this.discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getOrigPrice() {
        return this.origPrice;
    }

    public void setOrigPrice(int origPrice) {
        this.origPrice = origPrice;
    }

    public String getRelateItemid() {
        return this.relateItemid;
    }

    public void setRelateItemid(String relateItemid) {
        this.relateItemid = relateItemid;
    }

    public int getValidStatus() {
        return this.validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public String getCreateId() {
        return this.createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateName() {
        return this.createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getModifyId() {
        return this.modifyId;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyName() {
        return this.modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public String getHospitalCover() {
        return this.hospitalCover;
    }

    public void setHospitalCover(String hospitalCover) {
        this.hospitalCover = hospitalCover;
    }

    public String getServiceDetailContent() {
        return this.serviceDetailContent;
    }

    public void setServiceDetailContent(String serviceDetailContent) {
        this.serviceDetailContent = serviceDetailContent;
    }

    public int getBookCount() {
        return this.bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public String getHospitalAddr() {
        return this.hospitalAddr;
    }

    public void setHospitalAddr(String hospitalAddr) {
        this.hospitalAddr = hospitalAddr;
    }

    public String getHospitalLongitude() {
        return this.hospitalLongitude;
    }

    public void setHospitalLongitude(String hospitalLongitude) {
        this.hospitalLongitude = hospitalLongitude;
    }

    public String getHospitalLatitude() {
        return this.hospitalLatitude;
    }

    public void setHospitalLatitude(String hospitalLatitude) {
        this.hospitalLatitude = hospitalLatitude;
    }

    public int getSellCount() {
        return this.sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public int getAutoSendReturnCashRedPacket() {
        return this.autoSendReturnCashRedPacket;
    }

    public void setAutoSendReturnCashRedPacket(int autoSendReturnCashRedPacket) {
        this.autoSendReturnCashRedPacket = autoSendReturnCashRedPacket;
    }

    public String getHospitalRedPacketTemplateId() {
        return this.hospitalRedPacketTemplateId;
    }

    /**
     * Changes only the key, not the cached object. The next getHospitalRedPacketTemplateDTO call
     * sees the mismatch and reloads.
     */
    public void setHospitalRedPacketTemplateId(String hospitalRedPacketTemplateId) {
        this.hospitalRedPacketTemplateId = hospitalRedPacketTemplateId;
    }

    public String getFollowSellerId() {
        return this.followSellerId;
    }

    public void setFollowSellerId(String followSellerId) {
        this.followSellerId = followSellerId;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBannerCover() {
        return this.bannerCover;
    }

    public void setBannerCover(String bannerCover) {
        this.bannerCover = bannerCover;
    }

    public String getBannerCoverThumbnail() {
        return this.bannerCoverThumbnail;
    }

    public void setBannerCoverThumbnail(String bannerCoverThumbnail) {
        this.bannerCoverThumbnail = bannerCoverThumbnail;
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReturnPercent() {
        return this.returnPercent;
    }

    public void setReturnPercent(int returnPercent) {
        this.returnPercent = returnPercent;
    }

    public int getCoverThumbnailWidth() {
        return this.coverThumbnailWidth;
    }

    public void setCoverThumbnailWidth(int coverThumbnailWidth) {
        this.coverThumbnailWidth = coverThumbnailWidth;
    }

    public int getCoverThumbnailHeight() {
        return this.coverThumbnailHeight;
    }

    public void setCoverThumbnailHeight(int coverThumbnailHeight) {
        this.coverThumbnailHeight = coverThumbnailHeight;
    }

    public long getStoreTime() {
        return this.storeTime;
    }

    public void setStoreTime(long storeTime) {
        this.storeTime = storeTime;
    }

    /** To-one relationship, resolved on first access. */
    public HospitalRedPacketTemplateDTO getHospitalRedPacketTemplateDTO() {
        // Reads the current foreign key once, so the comparison, the load and the cache update all
        // use the same value.
        String __key = this.hospitalRedPacketTemplateId;
        // Cache check. For example, after a load for key "t1", if the field later changes to "t2",
        // the keys differ and a fresh load runs; while the keys match, the cached object, possibly
        // null, is returned. A null resolved key always forces the load, even when the foreign key
        // itself is null.
        if (hospitalRedPacketTemplateDTO__resolvedKey == null || !hospitalRedPacketTemplateDTO__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is needed only on a cache miss, so a detached entity can still return a
            // template it has already resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Fetches the template DAO from the session each time a load is needed rather than
            // holding on to it.
            HospitalRedPacketTemplateDTODao targetDao = daoSession.getHospitalRedPacketTemplateDTODao();
            // The load runs outside the lock; the lock only makes the object and its resolved key
            // change together.
            HospitalRedPacketTemplateDTO hospitalRedPacketTemplateDTONew = targetDao.load(__key);
            synchronized (this) {
                hospitalRedPacketTemplateDTO = hospitalRedPacketTemplateDTONew;
                // Recording the key used for this load lets later calls with the same key skip the
                // DAO.
                hospitalRedPacketTemplateDTO__resolvedKey = __key;
            }
        }
        // Returns the cached field as last written, which is whatever load produced for the
        // current key.
        return hospitalRedPacketTemplateDTO;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setHospitalRedPacketTemplateDTO(HospitalRedPacketTemplateDTO hospitalRedPacketTemplateDTO) {
        // Sets the object, the foreign key and the resolved key together, so the getter treats the
        // new value as cached. Passing null clears the key as well.
        synchronized (this) {
            this.hospitalRedPacketTemplateDTO = hospitalRedPacketTemplateDTO;
            // Takes the key from the template passed in, so the foreign key always matches the
            // object just set.
            hospitalRedPacketTemplateId = hospitalRedPacketTemplateDTO == null ? null : hospitalRedPacketTemplateDTO.getId();
            hospitalRedPacketTemplateDTO__resolvedKey = hospitalRedPacketTemplateId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so delete fails on a
        // detached entity.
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
        // Refresh reloads this instance's fields from the database through the DAO and needs the
        // same attachment as delete.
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
        // Update writes the current fields through the DAO; a detached entity throws before
        // anything is written.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets both handles in one step. A null session detaches the entity, and later DAO calls
        // throw. A non-null session supplies the ItemDTODao used by delete, refresh and update.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getItemDTODao() : null;
    }
}
