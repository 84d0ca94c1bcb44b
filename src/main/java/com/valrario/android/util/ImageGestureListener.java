/*
 * Callbacks for long press, downward fling and confirmed single tap on an image.
 */
package com.valrario.android.util;

public interface ImageGestureListener {
    /**
     * 图片被长按触发的事件
     */
    void onImageGestureLongPress();


    void onImageGestureFlingDown();

    void onImageGestureSingleTapConfirmed();
}
