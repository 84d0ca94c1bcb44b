package com.valrario.android.util.keyboard.data;

import java.util.List;

/**
 * One page of the emoticon grid: its emoticons, its size in lines and rows (columns), and where
 * the delete button goes.
 */
public class EmoticonPageEntity<T> {

    /** LAST: the delete button is in the last cell. */
    public enum DelBtnStatus {
        LAST
    }

    private final List<T> mEmoticonList;
    private final int mLine;
    private final int mRow;
    private final DelBtnStatus mDelBtnStatus;

    public EmoticonPageEntity(List<T> emoticonList, int line, int row, DelBtnStatus delBtnStatus) {
        mEmoticonList = emoticonList;
        mLine = line;
        mRow = row;
        mDelBtnStatus = delBtnStatus;
    }

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public int getRow() {
        return mRow;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }
}
