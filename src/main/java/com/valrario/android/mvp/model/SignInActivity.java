/*
 * Carries one sign-in item as plain data: an id, an int integral, a name, a description and two
 * extra strings, each behind a direct getter and setter. It extends nothing and has no lifecycle
 * methods, so it is not an Android screen despite its name.
 */
package com.valrario.android.mvp.model;

public class SignInActivity {

    private String id;
    /**
     * An unset integral reads 0, the same as an explicit zero.
     */
    private int integral;
    private String name;
    private String description;
    private String extraInfo;
    private String extraUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }
}
