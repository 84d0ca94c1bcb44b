/*
 * Mutable holder for one diary entry: string fields for identity, attachment, author name and
 * avatar, times, title and content, plus three int counters. Each getter and setter stores or
 * returns the field as given, with no checks, so any string may be null and any counter may take
 * any int value. It implements Serializable, and every field is a String or an int, so Java
 * serialization can write an instance whole.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

public class DiaryItemDTO implements Serializable {

    private String id;
    private String attach;
    private String createAvatar;
    /**
     * The three counters start at 0 and are plain ints. Nothing in this class increments them or
     * stops them going negative.
     */
    private int likeCount;
    private int shareCount;
    private int commentCount;
    private String createName;
    /**
     * createTime and modifyTime are kept as strings, so this class does no date parsing or
     * ordering.
     */
    private String createTime;
    private String title;
    private String content;
    private String modifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getCreateAvatar() {
        return createAvatar;
    }

    public void setCreateAvatar(String createAvatar) {
        this.createAvatar = createAvatar;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
