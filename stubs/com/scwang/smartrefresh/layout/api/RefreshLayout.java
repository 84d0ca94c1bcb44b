/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which is not served: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
