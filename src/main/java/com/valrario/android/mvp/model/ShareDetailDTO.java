/*
 * Wraps a single id string behind a direct getter and setter.
 */
package com.valrario.android.mvp.model;

public class ShareDetailDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
