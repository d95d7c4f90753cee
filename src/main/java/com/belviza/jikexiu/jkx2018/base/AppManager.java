package com.belviza.jikexiu.jkx2018.base;

import android.content.Intent;
import android.net.Uri;

import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.ui.activity.LoginActivity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import java.security.SecureRandom;

/**
 * The session (login flag, skey, fake IMEI, push channel id), kept in the app's preferences, and
 * the backend hosts. Each host is read from the preference "host", "host_two", "host_three" or
 * "ocr_host", else from the system property "jkx.host", "jkx.host_two", "jkx.host_three" or
 * "jkx.ocr_host", else it is the production address. Every host ends with "/", since callers append paths directly.
 */
public class AppManager {

    private static final String KEY_LOGIN = "isLogin";
    private static final String KEY_SKEY = "skey";
    private static final String KEY_FAKE_IMEI = "fakeIMEI";
    private static final String KEY_CHANNEL_ID = "channelId";

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Main API base URL, e.g. https://service.example/si/app/; the H5 pages live under the same
     * host without "si/app/".
     */
    public String getHost() {
        return setting("host", "https://service.example/si/app/");
    }

    /**
     * Second host, used only for the province, city and district lookups.
     */
    public String getHostTwo() {
        return setting("host_two", "https://gcs.service.example/");
    }

    /**
     * Third host, used for the pay page ("app/pay/goPayPage...").
     */
    public String getHostThere() {
        return setting("host_three", "https://gcs.service.example/si/");
    }

    /**
     * The OCR service that the IMEI and waybill cameras post their pictures to.
     */
    public String getOcrHost() {
        return setting("ocr_host", "https://aip.baidubce.com/");
    }

    public String[] getUrls() {
        return new String[]{getHost(), getHostTwo(), getHostThere()};
    }

    /**
     * Whether the url has the scheme and host of one of the three hosts above, where the app's own
     * pages live.
     */
    public boolean isOwnHost(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        for (String own : getUrls()) {
            Uri ownUri = Uri.parse(own);
            if (uri.getHost().equalsIgnoreCase(ownUri.getHost()) && ownUri.getScheme().equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
        }
        return false;
    }

    private String setting(String key, String def) {
        String value = (String) SharedPreferencesHelper.get(key, "");
        if (StringUtils.isBlank(value)) {
            value = System.getProperty("jkx." + key);
        }
        return StringUtils.isBlank(value) ? def : value;
    }

    public boolean isLogin() {
        return (Boolean) SharedPreferencesHelper.get(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        SharedPreferencesHelper.put(KEY_LOGIN, login);
    }

    public String getSkey() {
        return (String) SharedPreferencesHelper.get(KEY_SKEY, "");
    }

    public void setSkey(String skey) {
        SharedPreferencesHelper.put(KEY_SKEY, skey == null ? "" : skey);
    }

    /**
     * A 15-digit stand-in for the device IMEI, made once and then kept.
     */
    public String getFakeIMEI() {
        String imei = (String) SharedPreferencesHelper.get(KEY_FAKE_IMEI, "");
        if (StringUtils.isBlank(imei)) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                sb.append(random.nextInt(10));
            }
            imei = sb.toString();
            SharedPreferencesHelper.put(KEY_FAKE_IMEI, imei);
        }
        return imei;
    }

    public String getChannelId() {
        return (String) SharedPreferencesHelper.get(KEY_CHANNEL_ID, "");
    }

    /**
     * Stores the push registration id.
     */
    public void setChannelId(String channelId) {
        SharedPreferencesHelper.put(KEY_CHANNEL_ID, channelId == null ? "" : channelId);
    }

    /**
     * Ends the session (login flag and skey) and opens the login screen as a new task.
     */
    public void mainLoginOut() {
        setLogin(false);
        setSkey("");
        Intent intent = new Intent(APP.getAppContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        APP.getAppContext().startActivity(intent);
    }
}
