/*
 * Records one booking as a Serializable bean holding a nested SignInActivitySupportDTO and a
 * separate supportId, plus time, an int status, a consume code, name, phone, idcard, a message and
 * an activity name, all read and written directly.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

/**
 * Serializing this also writes the nested supportDTO, which works because SignInActivitySupportDTO
 * is Serializable too; a field of a non-serializable type added here would make writing fail with
 * NotSerializableException.
 */
public class SignInActivityBookDTO implements Serializable {

    private String id;
    private SignInActivitySupportDTO supportDTO;
    private String time;
    /**
     * Nothing keeps this equal to supportDTO's id; setSupportDTO leaves it unchanged, so the two
     * can disagree.
     */
    private String supportId;
    /**
     * Plain int, 0 until set; no allowed values are checked here.
     */
    private int status;
    private String consumeCode;
    private String name;
    private String phone;
    private String msg;
    private String idcard;
    private String activityName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SignInActivitySupportDTO getSupportDTO() {
        return supportDTO;
    }

    public void setSupportDTO(SignInActivitySupportDTO supportDTO) {
        this.supportDTO = supportDTO;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSupportId() {
        return supportId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
