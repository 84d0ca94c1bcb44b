/* Stand-in for the MZBannerView library (com.zhouwei.mzbanner), which is not served: only the members this app calls. */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes one page's view, then binds that page's item to it. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
