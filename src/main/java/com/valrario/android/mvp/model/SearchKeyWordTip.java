/*
 * Wraps one text string behind a direct getter and setter.
 */
package com.valrario.android.mvp.model;

public class SearchKeyWordTip {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
