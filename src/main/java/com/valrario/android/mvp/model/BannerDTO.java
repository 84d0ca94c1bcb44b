/*
 * greenDAO entity for a banner, stored by BannerDTODao in BANNER_DTO, with five String fields plus
 * an int position. The full constructor takes its arguments in column order and is what
 * BannerDTODao uses when reading rows; the setters let it refill existing objects.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class BannerDTO {

    /**
     * String key supplied by the caller. The table requires it to be non-null.
     */
    @Id
    private String id;
    private String description;
    private String picUrl;
    private String jumpUrl;
    private String useInCityCode;
    /**
     * A primitive int, so it is never null: BannerDTODao stores it in a NOT NULL column, and it
     * defaults to 0 on a new object.
     */
    private int showPos;

    public BannerDTO(String id, String description, String picUrl, String jumpUrl, String useInCityCode, int showPos) {
        this.id = id;
        this.description = description;
        this.picUrl = picUrl;
        this.jumpUrl = jumpUrl;
        this.useInCityCode = useInCityCode;
        this.showPos = showPos;
    }

    public BannerDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getUseInCityCode() {
        return this.useInCityCode;
    }

    public void setUseInCityCode(String useInCityCode) {
        this.useInCityCode = useInCityCode;
    }

    public int getShowPos() {
        return this.showPos;
    }

    public void setShowPos(int showPos) {
        this.showPos = showPos;
    }
}
