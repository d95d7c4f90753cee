package com.belviza.jikexiu.jkx2018.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;

import java.util.Hashtable;

/**
 * The headers sent with every API request, upload and own web page: the session key and the
 * device fields the JS bridge's getHeader also reports.
 */
public class JKX_HeaderUtil {

    public static Hashtable<String, String> getDefaultHeaders() {
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("skey", StringUtils.valueOf(AppManager.getInstance().getSkey()));
        headers.put("imei", StringUtils.valueOf(AppManager.getInstance().getFakeIMEI()));
        headers.put("model", StringUtils.valueOf(DeviceUtils.getModel()));
        headers.put("os", "Android");
        headers.put("osv", StringUtils.valueOf(DeviceUtils.getSDKVersionName()));
        headers.put("vid", StringUtils.valueOf(AppUtils.getAppVersionName()));
        return headers;
    }
}
