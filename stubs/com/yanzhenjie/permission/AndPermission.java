/* Stand-in for the AndPermission library (com.yanzhenjie.permission), which is not served: only the members this app calls. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks no dialog of its own: a request is answered from what the host has already granted to the
 * app. All granted: onGranted with them; otherwise onDenied with the ones not granted.
 */
public class AndPermission {

    public static Option with(final Activity activity) {
        return new Option() {
            @Override
            public RuntimeOption runtime() {
                return new RuntimeOption() {
                    @Override
                    public PermissionRequest permission(String... permissions) {
                        return new Request(activity, permissions);
                    }

                    @Override
                    public SettingRequest setting() {
                        return new SettingRequest() {
                            @Override
                            public void start(int requestCode) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, requestCode);
                            }
                        };
                    }
                };
            }
        };
    }

    /** True when one of the permissions is refused and the system would no longer ask for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static class Request implements PermissionRequest {
        private final Activity mActivity;
        private final String[] mPermissions;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        Request(Activity activity, String[] permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        @Override
        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            // No system prompt is raised, so there is no moment to explain it.
            return this;
        }

        @Override
        public PermissionRequest onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        @Override
        public PermissionRequest onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        @Override
        public void start() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(granted);
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}
