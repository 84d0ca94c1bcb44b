/*
 * Records one return-cash red packet as a Serializable bean with an id, an order id, a return
 * percent, spent money, two status ints and a creation time string, all read and written directly.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes it and earlier serialized copies no longer deserialize.
 */
public class ReturnCashRedPacketDTO implements Serializable {

    private String id;
    private int returnPercent;
    /**
     * status and orderStatus are independent ints; setting one never changes the other, and both
     * read 0 until set.
     */
    private int status;
    private String orderId;
    private int spendMoney;
    private String createTime;
    private int orderStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReturnPercent() {
        return returnPercent;
    }

    public void setReturnPercent(int returnPercent) {
        this.returnPercent = returnPercent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getSpendMoney() {
        return spendMoney;
    }

    public void setSpendMoney(int spendMoney) {
        this.spendMoney = spendMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
