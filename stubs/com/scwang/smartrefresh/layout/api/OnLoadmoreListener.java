/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which is not served: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** The 1.0.x spelling of the load-more listener. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
