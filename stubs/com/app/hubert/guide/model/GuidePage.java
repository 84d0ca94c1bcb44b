/* Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served: only the members this app calls. */
package com.app.hubert.guide.model;

import android.view.View;

public class GuidePage {

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickIds) {
        return this;
    }
}
