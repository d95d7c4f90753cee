// Stand-in for Umeng analytics (com.umeng.umsdk:common:9.3.8 is served, but its classes carry no
// stack map frames, so the JVM refuses to load them under Robolectric: "VerifyError: Expecting a
// stackmap frame"). An outside analytics service: it only keeps what the app configured.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;
    private static int deviceType;

    public static void init(Context context, int deviceType, String appKey) {
        UMConfigure.deviceType = deviceType;
        UMConfigure.appKey = appKey;
    }
}
