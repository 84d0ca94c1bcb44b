/* Stand-in for the Context-Menu library (com.yalantis.contextmenu.lib), which is not served: only the members this app calls. */
package com.yalantis.contextmenu.lib;

/** One menu row: an optional title and an icon drawable. */
public class MenuObject {
    private final String mTitle;
    private int mResource;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        mTitle = title;
    }

    public void setResource(int resource) {
        mResource = resource;
    }

    String getTitle() {
        return mTitle;
    }

    int getResource() {
        return mResource;
    }
}
