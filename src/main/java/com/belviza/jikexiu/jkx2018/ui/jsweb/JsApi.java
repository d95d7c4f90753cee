/*
 * Exposes getLocation to web pages through DSBridge. The handler only reads the fix cached in
 * JkxSP and never starts a new location request. It replies with code 200 plus coordinates and
 * address fields, or with code 800 and a message when no fix is cached or building the reply
 * throws.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    @JavascriptInterface
    public void getLocation(Object msg, CompletionHandler<JSONObject> handler) {
        LogUtils.d("getLocation");
        JSONObject result = new JSONObject();
        try {
            GpsEntity gpsEntity = JkxSP.getInstance().getBdlocation();
            if (gpsEntity != null) {
                result.put("code", 200);
                result.put("lat", gpsEntity.lat);
                result.put("lon", gpsEntity.lon);
                result.put("province", gpsEntity.province);
                result.put("city", gpsEntity.city);
                result.put("district", gpsEntity.district);
                result.put("town", "");
                result.put("street", gpsEntity.street);
            } else {
                result.put("code", 800);
                result.put("msg", "数据获取失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSONObject.put declares a checked JSONException, so filling in the failure reply
            // needs its own try block.
            try {
                result.put("code", 800);
                result.put("msg", "数据获取失败");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Reached on every path, so the JavaScript caller always gets a reply, even a partially
        // filled one.
        handler.complete(result);
        LogUtils.d("getLocation", new Gson().toJson(result));
    }
}
