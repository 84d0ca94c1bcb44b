/*
 * Mutable holder of four strings: id, userId, name and avatar. Its getters and setters accept null
 * and do no validation, and nothing here links it to storage.
 */
package com.valrario.android.mvp.model;

public class FollowDetailDTO {

    private String id;
    private String userId;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
