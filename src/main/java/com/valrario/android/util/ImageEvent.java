/*
 * Carries a single integer flag, fixed at construction and read back.
 */
package com.valrario.android.util;

public class ImageEvent {
    private int mFlag;

    public ImageEvent(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }
}
