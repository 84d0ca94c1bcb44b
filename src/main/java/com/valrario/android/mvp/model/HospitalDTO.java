/*
 * greenDAO entity for a hospital record, which HospitalDTODao stores as one row of seven text
 * columns and one integer column, keyed by the string id. It implements Serializable, so Java
 * serialization can pass an instance whole.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HospitalDTO implements Serializable {

    /**
     * Primary key. HospitalDTODao reads it back as the key and never replaces it with the SQLite
     * row id.
     */
    @Id
    private String id;
    private String name;
    private String avatar;
    private String addr;
    private String phone;
    private String qualification;
    private String cityCode;
    /**
     * Stored in a NOT NULL INTEGER column, so an unset instance persists 0 rather than NULL.
     */
    private int validStatus;

    /**
     * Parameter order must match the column order that HospitalDTODao.readEntity passes in: id,
     * name, avatar, addr, phone, qualification, cityCode, validStatus.
     */
    public HospitalDTO(String id, String name, String avatar, String addr, String phone, String qualification, String cityCode, int validStatus) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.addr = addr;
        this.phone = phone;
        this.qualification = qualification;
        this.cityCode = cityCode;
        this.validStatus = validStatus;
    }

    public HospitalDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddr() {
        return this.addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQualification() {
        return this.qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getValidStatus() {
        return this.validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }
}
