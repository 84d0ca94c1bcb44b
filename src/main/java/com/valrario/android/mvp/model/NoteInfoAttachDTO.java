/*
 * Serializable holder for a single attachment URL string, null until set and not validated.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class NoteInfoAttachDTO implements Serializable {

    private String attachUrl;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
