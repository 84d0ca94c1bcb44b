package com.valrario.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a permission request from the current grant state: onGranted when every permission is
 * granted, otherwise onDenied with the missing ones.
 */
public class Acp {

    private Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        AcpService service = new AcpService();
        List<String> denied = new ArrayList<>();
        boolean showAlwaysDialog = false;
        for (String permission : options.getPermissions()) {
            if (service.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // The system asks no more for a permission it shows no rationale for.
                if (!(mContext instanceof Activity)
                        || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                    showAlwaysDialog = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied, showAlwaysDialog);
        }
    }
}
