/* Stand-in for the Context-Menu library (com.yalantis.contextmenu.lib), which is not served: only the members this app calls. */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
