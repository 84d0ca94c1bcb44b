/*
 * Holds one system notification as a greenDAO entity: a text id, the receiving user id, an integer
 * type and read status, text content and a creation date kept as text. It has no relations and no
 * DAO session, so it is a plain data holder read and written by SystemNotificationDao.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SystemNotification {

    /**
     * Text primary key; SystemNotificationDao never assigns one, so it must be set before insert.
     */
    @Id
    private String id;
    private String toUserId;
    private int type;
    private int readStatus;
    private String businessContent;
    private String createDate;

    /**
     * Parameter order follows the DAO's column indexes 0 to 5, which readEntity uses when building
     * from a cursor.
     */
    public SystemNotification(String id, String toUserId, int type, int readStatus, String businessContent, String createDate) {
        this.id = id;
        this.toUserId = toUserId;
        this.type = type;
        this.readStatus = readStatus;
        this.businessContent = businessContent;
        this.createDate = createDate;
    }

    public SystemNotification() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getBusinessContent() {
        return this.businessContent;
    }

    public void setBusinessContent(String businessContent) {
        this.businessContent = businessContent;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
