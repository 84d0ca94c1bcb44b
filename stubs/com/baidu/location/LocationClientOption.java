/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: only the members this app calls. */
package com.baidu.location;

/** The stand-in's fix does not depend on the option, so nothing is kept. */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
