/*
 * Declares a single play action that a view holder supplies.
 */
package com.valrario.android.util.video;

public interface ViewHolder {
    void play();
}
