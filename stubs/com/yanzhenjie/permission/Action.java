/* Stand-in for the AndPermission library (com.yanzhenjie.permission), which is not served: only the members this app calls. */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
