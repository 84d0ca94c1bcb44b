/*
 * Pairs a string id with an attachment URL string; both are plain mutable fields with no checks.
 */
package com.valrario.android.mvp.model;

public class HospitalAlbumAttachDTO {

    private String id;
    private String attachUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
