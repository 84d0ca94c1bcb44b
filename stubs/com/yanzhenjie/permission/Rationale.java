/* Stand-in for the AndPermission library (com.yanzhenjie.permission), which is not served: only the members this app calls. */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
