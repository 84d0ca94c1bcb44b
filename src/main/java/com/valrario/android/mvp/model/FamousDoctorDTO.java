/*
 * Plain mutable holder of eight string fields describing a doctor entry. Its getters and setters
 * do no checks, and the class does not implement Serializable.
 */
package com.valrario.android.mvp.model;

public class FamousDoctorDTO {

    private String id;
    private String name;
    private String userId;
    /**
     * The jMessage accessors keep a lowercase j after get and set (getjMessageUserName), so any
     * code that derives property names from accessors must use that exact spelling.
     */
    private String jMessageUserName;
    private String jMessageKey;
    /**
     * renzhen and goodat are free strings; nothing here checks their content or length.
     */
    private String renzhen;
    private String goodat;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getjMessageUserName() {
        return jMessageUserName;
    }

    public void setjMessageUserName(String jMessageUserName) {
        this.jMessageUserName = jMessageUserName;
    }

    public String getjMessageKey() {
        return jMessageKey;
    }

    public void setjMessageKey(String jMessageKey) {
        this.jMessageKey = jMessageKey;
    }

    public String getRenzhen() {
        return renzhen;
    }

    public void setRenzhen(String renzhen) {
        this.renzhen = renzhen;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
