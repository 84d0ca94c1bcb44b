/* Stand-in for the MZBannerView library (com.zhouwei.mzbanner), which is not served: only the members this app calls. */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
