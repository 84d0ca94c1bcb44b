/*
 * Pairs a signed flag with a date string; the flag reads false and the date null until set.
 */
package com.valrario.android.mvp.model;

public class SignDetailListDTO {

    private boolean signed;
    private String date;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
