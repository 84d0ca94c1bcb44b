/*
 * greenDAO entity for one ad record, persisted by ADDao to the AD table with one TEXT column per
 * field. All nine fields are Strings, including the four time values, so no date parsing or
 * validation happens here. ADDao builds new instances from a cursor through the full constructor
 * and refills existing ones through the setters.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AD {

    /**
     * The String primary key is never assigned by the database, and ADDao returns this value after
     * an insert. A null id leaves the NOT NULL ID column unbound on insert and makes hasKey false.
     */
    @Id
    private String id;
    private String title;
    private String type;
    private String url;
    private String jumpUrl;
    private String startTime;
    private String endTime;
    private String showTime;
    private String modifyTime;

    /**
     * Parameter order matches the column order ADDao.readEntity passes, from offset 0 (id) to
     * offset 8 (modifyTime).
     */
    public AD(String id, String title, String type, String url, String jumpUrl, String startTime, String endTime, String showTime, String modifyTime) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.url = url;
        this.jumpUrl = jumpUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showTime = showTime;
        this.modifyTime = modifyTime;
    }

    public AD() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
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

    public String getShowTime() {
        return this.showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
