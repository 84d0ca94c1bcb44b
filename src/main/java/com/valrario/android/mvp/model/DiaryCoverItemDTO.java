/*
 * greenDAO entity for one cover item of a diary, keyed by a string id and linked to its diary
 * through diaryId, which DiaryDTO's to-many relation matches against. It holds a type code, a
 * cover and a video path, a thumbnail and a sort order, with plain accessors plus an all-fields
 * constructor.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DiaryCoverItemDTO {

    /**
     * The key is a String, so it is not taken from the SQLite row id and must be set before
     * insert.
     */
    @Id
    private String id;
    private String diaryId;
    private int type;
    private String cover;
    private String videoPath;
    private int sortOrder;
    private String coverThumbnail;

    public DiaryCoverItemDTO(String id, String diaryId, int type, String cover, String videoPath, int sortOrder, String coverThumbnail) {
        this.id = id;
        this.diaryId = diaryId;
        this.type = type;
        this.cover = cover;
        this.videoPath = videoPath;
        this.sortOrder = sortOrder;
        this.coverThumbnail = coverThumbnail;
    }

    /**
     * The no-argument constructor leaves every field null or 0 for the setters to fill.
     */
    public DiaryCoverItemDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiaryId() {
        return this.diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCoverThumbnail() {
        return this.coverThumbnail;
    }

    public void setCoverThumbnail(String coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }
}
