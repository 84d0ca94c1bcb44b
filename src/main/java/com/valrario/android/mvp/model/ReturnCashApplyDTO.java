/*
 * Collects the fields of one return-cash application into a mutable bean: a list of attachment
 * strings, name and phone, two ints, a return pay info string, a comment and an int channel. Every
 * accessor reads or writes its field directly, so nothing is checked, trimmed or defaulted beyond
 * Java's null and zero.
 */
package com.valrario.android.mvp.model;

import java.util.List;

public class ReturnCashApplyDTO {

    /**
     * The list reference is stored and returned as given, so later edits to the caller's list show
     * up here too; it is null until set.
     */
    private List<String> attachInfoList;
    private int returnPercent;
    private String name;
    private String phone;
    private int spendMoney;
    private String returnPayInfo;
    private String comment;
    private int returnChannel;

    public List<String> getAttachInfoList() {
        return attachInfoList;
    }

    public void setAttachInfoList(List<String> attachInfoList) {
        this.attachInfoList = attachInfoList;
    }

    public int getReturnPercent() {
        return returnPercent;
    }

    public void setReturnPercent(int returnPercent) {
        this.returnPercent = returnPercent;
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

    public int getSpendMoney() {
        return spendMoney;
    }

    public void setSpendMoney(int spendMoney) {
        this.spendMoney = spendMoney;
    }

    public String getReturnPayInfo() {
        return returnPayInfo;
    }

    public void setReturnPayInfo(String returnPayInfo) {
        this.returnPayInfo = returnPayInfo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getReturnChannel() {
        return returnChannel;
    }

    public void setReturnChannel(int returnChannel) {
        this.returnChannel = returnChannel;
    }
}
