/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: only the members this app calls. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
