package com.valrario.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads the grant state of one permission: PackageManager.PERMISSION_GRANTED or _DENIED.
 */
public class AcpService {

    public int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
