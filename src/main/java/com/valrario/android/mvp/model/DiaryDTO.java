package com.valrario.android.mvp.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class DiaryDTO {

    @Id
    private String id;
    private String diaryTypeId;
    private String tag;
    private String createName;
    private String createAvatar;
    private String simpleContent;
    private String modifyTime;
    private long storeTime;

    @ToMany(referencedJoinProperty = "diaryId")
    private List<DiaryCoverItemDTO> coverList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DiaryDTODao myDao;

    public DiaryDTO(String id, String diaryTypeId, String tag, String createName, String createAvatar, String simpleContent, String modifyTime, long storeTime) {
        this.id = id;
        this.diaryTypeId = diaryTypeId;
        this.tag = tag;
        this.createName = createName;
        this.createAvatar = createAvatar;
        this.simpleContent = simpleContent;
        this.modifyTime = modifyTime;
        this.storeTime = storeTime;
    }

    public DiaryDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiaryTypeId() {
        return this.diaryTypeId;
    }

    public void setDiaryTypeId(String diaryTypeId) {
        this.diaryTypeId = diaryTypeId;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCreateName() {
        return this.createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateAvatar() {
        return this.createAvatar;
    }

    public void setCreateAvatar(String createAvatar) {
        this.createAvatar = createAvatar;
    }

    public String getSimpleContent() {
        return this.simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getStoreTime() {
        return this.storeTime;
    }

    public void setStoreTime(long storeTime) {
        this.storeTime = storeTime;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DiaryCoverItemDTO> getCoverList() {
        if (coverList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DiaryCoverItemDTODao targetDao = daoSession.getDiaryCoverItemDTODao();
            List<DiaryCoverItemDTO> coverListNew = targetDao._queryDiaryDTO_CoverList(id);
            synchronized (this) {
                if (coverList == null) {
                    coverList = coverListNew;
                }
            }
        }
        return coverList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCoverList() {
        coverList = null;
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
        myDao = daoSession != null ? daoSession.getDiaryDTODao() : null;
    }
}
