/*
 * Serializable holder for one note as a plain bean: text fields, publisher details, attachment,
 * comment and tag lists, counters, flags and cover size, with getters and setters and no logic.
 * Java serialization writes every field, so each list and its elements must be serializable at
 * write time. No serialVersionUID is declared, so the runtime derives one from the class
 * structure, and adding or removing a field stops earlier stored instances from being read.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;
import java.util.List;

public class NoteInfoDTO implements Serializable {

    private String id;
    private String publisherAvatar;
    private String content;
    private String publisherName;
    /**
     * The getter returns this list itself rather than a copy, so changes made through it alter
     * this note; it is null until set.
     */
    private List<NoteInfoAttachDTO> attachList;
    /**
     * Counters default to 0 and are not checked here for negative values.
     */
    private int zanCount;
    private int commentCount;
    private int collectCount;
    private int shareCount;
    /**
     * Holds CommentDTO entries as set; nothing here limits its size or ties it to commentCount.
     */
    private List<CommentDTO> particalCommentList;
    /**
     * Flags default to false until set.
     */
    private boolean zanFlag;
    private boolean collectFlag;
    private boolean publisherFollowFlag;
    private String cover;
    private List<TagInfoDTO> tagList;
    private String title;
    /**
     * Plain int; no set of allowed values is enforced.
     */
    private int type;
    /**
     * publisherId is stored apart from publisherName and publisherAvatar, and nothing keeps them
     * consistent.
     */
    private String publisherId;
    /**
     * Cover dimensions are 0 until set, so any ratio computed from them needs a zero check.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * coverType is an int code independent of cover; its values are not checked.
     */
    private int coverType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublisherAvatar() {
        return publisherAvatar;
    }

    public void setPublisherAvatar(String publisherAvatar) {
        this.publisherAvatar = publisherAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public List<NoteInfoAttachDTO> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<NoteInfoAttachDTO> attachList) {
        this.attachList = attachList;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public List<CommentDTO> getParticalCommentList() {
        return particalCommentList;
    }

    public void setParticalCommentList(List<CommentDTO> particalCommentList) {
        this.particalCommentList = particalCommentList;
    }

    public boolean isZanFlag() {
        return zanFlag;
    }

    public void setZanFlag(boolean zanFlag) {
        this.zanFlag = zanFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean isPublisherFollowFlag() {
        return publisherFollowFlag;
    }

    public void setPublisherFollowFlag(boolean publisherFollowFlag) {
        this.publisherFollowFlag = publisherFollowFlag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<TagInfoDTO> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagInfoDTO> tagList) {
        this.tagList = tagList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }
}
