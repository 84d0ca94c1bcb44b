package com.valrario.android.util.keyboard.data;

/**
 * One emoticon; its content is the text put into the input.
 */
public class EmoticonEntity {
    private String content;

    public EmoticonEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
