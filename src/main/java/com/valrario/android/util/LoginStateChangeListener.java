/*
 * Receives the new login state each time LoginHelper.setLoginState runs.
 */
package com.valrario.android.util;

public interface LoginStateChangeListener {
    void update(boolean state);
}
