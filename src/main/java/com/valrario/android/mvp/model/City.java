/*
 * Serializable pair of a code and a name, each with an unchecked getter and setter; both fields
 * start as null.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class City implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
