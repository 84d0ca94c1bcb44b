/*
 * Serializable holder for one comment: the author's id, name and avatar, the text, the business
 * type and id it belongs to, a status code and a creation date. Replies are nested as a list of
 * the same type, so a comment and its replies form a tree whose depth this class does not limit.
 * Every accessor is a plain field read or write.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;
import java.util.List;

public class CommentDTO implements Serializable {

    private String id;
    private String createName;
    private String content;
    private int businessType;
    private String businessId;
    private String createId;
    private int status;
    /**
     * Replies reuse this class; the list starts as null, not empty, and the setter stores the
     * reference it is given, so callers must null-check it, and later changes to the passed list
     * show through this object.
     */
    private List<CommentDTO> replyList;
    /**
     * Set separately from replyList; no code here checks that a reply's parentId matches the
     * comment whose list holds it.
     */
    private String parentId;
    private String createDate;
    private String createAvatar;
    private String replyToUserId;
    private String replayToUserName;
    /**
     * Kept separately from replyList, so it can differ from that list's size; nothing here keeps
     * the two in step.
     */
    private int totalReplyCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CommentDTO> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentDTO> replyList) {
        this.replyList = replyList;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateAvatar() {
        return createAvatar;
    }

    public void setCreateAvatar(String createAvatar) {
        this.createAvatar = createAvatar;
    }

    public String getReplyToUserId() {
        return replyToUserId;
    }

    public void setReplyToUserId(String replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public String getReplayToUserName() {
        return replayToUserName;
    }

    public void setReplayToUserName(String replayToUserName) {
        this.replayToUserName = replayToUserName;
    }

    public int getTotalReplyCount() {
        return totalReplyCount;
    }

    public void setTotalReplyCount(int totalReplyCount) {
        this.totalReplyCount = totalReplyCount;
    }
}
