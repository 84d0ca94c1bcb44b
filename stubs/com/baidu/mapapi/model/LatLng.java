/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: only the members this app calls. */
package com.baidu.mapapi.model;

/** The app builds one but never reads it back. */
public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
