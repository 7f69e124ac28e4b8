// Stand-in for the Baidu location SDK (not on any registry): the options of LocationClient.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /**
     * These settings are ignored here, unlike in the real SDK. Only the scan span is kept.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setPriority(int priority) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }
}
