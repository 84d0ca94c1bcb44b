/*
 * greenDAO entity with a string primary key and two int amounts. HospitalRedPacketTemplateDTODao
 * persists it, and ItemDTO loads it through its hospitalRedPacketTemplateId.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HospitalRedPacketTemplateDTO implements Serializable {

    @Id
    private String id;
    /**
     * Both amounts map to NOT NULL INTEGER columns, so an unset value is stored as 0.
     */
    private int useLimitAmount;
    private int discountAmount;

    /**
     * The argument order id, useLimitAmount, discountAmount must match the column order the DAO
     * reads in readEntity.
     */
    public HospitalRedPacketTemplateDTO(String id, int useLimitAmount, int discountAmount) {
        this.id = id;
        this.useLimitAmount = useLimitAmount;
        this.discountAmount = discountAmount;
    }

    public HospitalRedPacketTemplateDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUseLimitAmount() {
        return this.useLimitAmount;
    }

    public void setUseLimitAmount(int useLimitAmount) {
        this.useLimitAmount = useLimitAmount;
    }

    public int getDiscountAmount() {
        return this.discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }
}
