/* Stand-in for the ImmersionBar 2.x library (com.gyf.barlibrary), which is not served: only the members this app calls. */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR
}
