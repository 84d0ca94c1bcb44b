/*
 * Serializable holder for one red packet instance. It holds a string id, string ids linking to a
 * hospital and to a template, two int amounts, a description, validity start and end as strings,
 * and an int status. Getters and setters store values as given, with no range or date checks.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class HospitalRedPacketDTO implements Serializable {

    private String id;
    private int discountAmount;
    private String hospitalId;
    /**
     * useLimitAmount and discountAmount are plain ints; nothing here relates them, for example by
     * requiring the discount to be below the limit.
     */
    private int useLimitAmount;
    /**
     * Holds only the template id as a string; this class does not load the
     * HospitalRedPacketTemplateDTO it names.
     */
    private String hospitalRedPacketTemplateId;
    private String desc;
    private String validStartTime;
    private String validEndTime;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getUseLimitAmount() {
        return useLimitAmount;
    }

    public void setUseLimitAmount(int useLimitAmount) {
        this.useLimitAmount = useLimitAmount;
    }

    public String getHospitalRedPacketTemplateId() {
        return hospitalRedPacketTemplateId;
    }

    public void setHospitalRedPacketTemplateId(String hospitalRedPacketTemplateId) {
        this.hospitalRedPacketTemplateId = hospitalRedPacketTemplateId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
