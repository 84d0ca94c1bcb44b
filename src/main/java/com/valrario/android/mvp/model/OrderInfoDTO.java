/*
 * Serializable bean for one order, with only getters and setters. It holds item, hospital and
 * doctor details, contact and booking text, a status, money amounts and a nested
 * ReturnCashRedPacketDTO. Serializing it also serializes the nested object, so that class must be
 * serializable at write time. No serialVersionUID is declared, so adding or removing a field stops
 * earlier stored instances from being read.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class OrderInfoDTO implements Serializable {

    private String id;
    private String itemCover;
    private String itemName;
    private String hospitalName;
    private String doctorName;
    /**
     * Stored as an int; no unit or range is enforced here.
     */
    private int itemDiscount;
    /**
     * itemId and id are separate strings, and nothing here links them.
     */
    private String itemId;
    private String consumeCode;
    private String hospitalAddr;
    private String message;
    /**
     * The phone number is a String, so leading zeros or a plus sign survive; its format is not
     * validated.
     */
    private String phoneNum;
    /**
     * bookTime and createDate are kept as raw strings that are never parsed or checked here, so
     * their format is whatever the setter received.
     */
    private String bookTime;
    /**
     * orderStatus is a plain int; no allowed values are enforced.
     */
    private int orderStatus;
    private String createDate;
    /**
     * Money amounts are ints that default to 0; no unit or currency is stated, and no total is
     * derived from them here.
     */
    private int hospitalRedPacketMoney;
    private int couponMoney;
    private int cashVoucherMoney;
    /**
     * An int rather than a boolean; whatever value the setter gets is stored without a check.
     */
    private int needOfflinePay;
    /**
     * Null until set; the getter returns the held object itself.
     */
    private ReturnCashRedPacketDTO returnCashRedPacketDTO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemCover() {
        return itemCover;
    }

    public void setItemCover(String itemCover) {
        this.itemCover = itemCover;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(int itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getHospitalAddr() {
        return hospitalAddr;
    }

    public void setHospitalAddr(String hospitalAddr) {
        this.hospitalAddr = hospitalAddr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getHospitalRedPacketMoney() {
        return hospitalRedPacketMoney;
    }

    public void setHospitalRedPacketMoney(int hospitalRedPacketMoney) {
        this.hospitalRedPacketMoney = hospitalRedPacketMoney;
    }

    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getCashVoucherMoney() {
        return cashVoucherMoney;
    }

    public void setCashVoucherMoney(int cashVoucherMoney) {
        this.cashVoucherMoney = cashVoucherMoney;
    }

    public int getNeedOfflinePay() {
        return needOfflinePay;
    }

    public void setNeedOfflinePay(int needOfflinePay) {
        this.needOfflinePay = needOfflinePay;
    }

    public ReturnCashRedPacketDTO getReturnCashRedPacketDTO() {
        return returnCashRedPacketDTO;
    }

    public void setReturnCashRedPacketDTO(ReturnCashRedPacketDTO returnCashRedPacketDTO) {
        this.returnCashRedPacketDTO = returnCashRedPacketDTO;
    }
}
