/*
 * Carries a single payInfo string, read and written through a plain getter and setter with no
 * checks.
 */
package com.valrario.android.mvp.model;

public class OrderRequestPayInfoResultDTO {

    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
