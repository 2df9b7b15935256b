/* Stand-in for the TradPlus ads SDK: logs the test-device switch. */
package com.tradplus.ads.base.util;

import android.util.Log;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    public void setTestDevice(boolean testDevice) {
        Log.d("TestDeviceUtil", "setTestDevice " + testDevice);
    }
}
