/*
 * Stand-in for the Baidu location SDK (not served here): receives fixes and diagnostics.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Why no fix could be had.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
