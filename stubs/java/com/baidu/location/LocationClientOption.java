/*
 * Stand-in for the Baidu location SDK (not served here): how a LocationClient locates. The
 * stand-in has no positioning, so the options are kept and change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
