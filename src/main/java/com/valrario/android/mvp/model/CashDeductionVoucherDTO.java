/*
 * Serializable data holder for a voucher record, with an id, a hospital id, creation and
 * invalidation times kept as strings, a count and a status code, each read and written through a
 * plain getter and setter pair that performs no checks.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class CashDeductionVoucherDTO implements Serializable {

    private String id;
    private String hospitalId;
    private String createTime;
    private String invalidTime;
    /**
     * The count and the status are primitives, so an object whose setters were never called
     * reports 0 for them rather than null.
     */
    private int decuCount;
    private int status;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public int getDecuCount() {
        return decuCount;
    }

    public void setDecuCount(int decuCount) {
        this.decuCount = decuCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
