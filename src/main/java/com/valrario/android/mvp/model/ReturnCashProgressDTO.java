/*
 * Holds one progress entry as three strings, id, content and time, each behind a direct getter and
 * setter; time stays text, so any parsing or ordering is left to the caller.
 */
package com.valrario.android.mvp.model;

public class ReturnCashProgressDTO {

    private String id;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
