/*
 * Plain holder for a time slot, its day of the week and a remaining count, with only getters and
 * setters. It carries no greenDAO annotations, so no table stores it.
 */
package com.valrario.android.mvp.model;

public class ActivitySupportCapacityDTO {

    private String time;
    private String dayOfWeek;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int surplusCount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }
}
