/*
 * Persists the most recent Baidu location fix as JSON in a SharedPreferences file named after this
 * class. putBdlocation copies the BDLocation fields into a GpsEntity, always leaving town empty,
 * and writes it under a fixed key. getBdlocation reads that value back and returns null when
 * nothing or only blank text is stored. One instance is shared through a holder class.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;

public class JkxSP {
    private SPUtils mSPInstance;

    private JkxSP() {
        mSPInstance = SPUtils.getInstance(JkxSP.class.getSimpleName());
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the instance is
     * created lazily and exactly once.
     */
    private static class SharePreferenceHolder {
        private final static JkxSP JKX_SP = new JkxSP();
    }

    public static JkxSP getInstance() {
        return SharePreferenceHolder.JKX_SP;
    }

    public SPUtils getSP() {
        return mSPInstance;
    }

    public void putBdlocation(BDLocation bdLocation) {
        GpsEntity gpsEntity = new GpsEntity();
        gpsEntity.lat = bdLocation.getLatitude();
        gpsEntity.lon = bdLocation.getLongitude();
        gpsEntity.province = bdLocation.getProvince();
        gpsEntity.city = bdLocation.getCity();
        gpsEntity.district = bdLocation.getDistrict();
        // Town is not taken from BDLocation and is always stored as an empty string.
        gpsEntity.town = "";
        gpsEntity.street = bdLocation.getStreet();
        mSPInstance.put("bd_location_t", new Gson().toJson(gpsEntity));
    }

    public GpsEntity getBdlocation() {
        String bd_location = mSPInstance.getString("bd_location_t");
        // A missing or blank value yields null, which JsApi turns into its 800 response.
        if (StringUtils.isNotBlank(bd_location)) {
            return new Gson().fromJson(bd_location, GpsEntity.class);
        }
        return null;
    }
}
