/* Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served: only the members this app calls. */
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

/** Collects the guide; show() puts no overlay on screen. */
public class Builder {

    public Builder(Activity activity) {
    }

    public Builder setLabel(String label) {
        return this;
    }

    public Builder setShowCounts(int showCounts) {
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        return this;
    }

    public void show() {
    }
}
