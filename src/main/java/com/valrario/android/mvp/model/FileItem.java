/*
 * Holds one file entry tied to a Message from the JPush IM library: path, name, size text, date
 * text, message id, sender name and the Message itself. The constructor sets every field except
 * section, and those fields are only read afterwards; section is the only mutable field.
 */
package com.valrario.android.mvp.model;

import cn.jpush.im.android.api.model.Message;

public class FileItem {

    private String filePath;
    private String fileName;
    private String fileSize;
    private String date;
    private int msgId;
    private String fromName;
    private Message message;
    /**
     * The constructor does not set this, so it reads 0 until setSection is called.
     */
    private int section;

    public FileItem(String filePath, String fileName, String fileSize, String date, int msgId, String fromName,
                    Message message) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.date = date;
        this.msgId = msgId;
        this.fromName = fromName;
        this.message = message;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDate() {
        return date;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getFromName() {
        return fromName;
    }

    public Message getMessage() {
        return message;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
