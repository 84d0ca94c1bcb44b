/*
 * Describes one supporting entry as a Serializable bean: its own id, a hospital id with name,
 * address and avatar strings, an activity id, an item name and an int surplus count. Each accessor
 * reads or writes its field directly. SignInActivityBookDTO holds one instance, so this class must
 * stay Serializable for that one to serialize.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the fields changes the derived one and stops
 * earlier serialized copies from being read.
 */
public class SignInActivitySupportDTO implements Serializable {

    private String id;
    private String hospitalId;
    private String hospitalName;
    private String hospitalAddr;
    private String hospitalAvatar;
    private String activityId;
    private String itemName;
    /**
     * Plain int with no bound, so a negative value can be stored; an unset instance reports 0.
     */
    private int activitySurplusCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalAddr() {
        return hospitalAddr;
    }

    public void setHospitalAddr(String hospitalAddr) {
        this.hospitalAddr = hospitalAddr;
    }

    public String getHospitalAvatar() {
        return hospitalAvatar;
    }

    public void setHospitalAvatar(String hospitalAvatar) {
        this.hospitalAvatar = hospitalAvatar;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getActivitySurplusCount() {
        return activitySurplusCount;
    }

    public void setActivitySurplusCount(int activitySurplusCount) {
        this.activitySurplusCount = activitySurplusCount;
    }
}
