/* Stand-in for the AndPermission library (com.yanzhenjie.permission), which is not served: only the members this app calls. */
package com.yanzhenjie.permission.option;

import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public interface Option {

    RuntimeOption runtime();
}
