/* Stand-in for the AndPermission library (com.yanzhenjie.permission), which is not served: only the members this app calls. */
package com.yanzhenjie.permission.runtime.setting;

public interface SettingRequest {

    /** Opens this app's page in the system settings; the result comes back under requestCode. */
    void start(int requestCode);
}
