package com.valrario.android.util;

import java.util.List;

/**
 * Result of an Acp request. showAlwaysDialog is true when a denied permission can no longer be
 * asked for, so only the settings page can grant it.
 */
public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions, boolean showAlwaysDialog);
}
