// Stand-in for Baidu location SDK's LocationClient (a device location service): it gives the position and address a setting supplies.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers a {@link BDLocation} to the registered listeners on the main looper once started
 * (again every scan span ms while started, when the span is above 0) and when asked with
 * {@link #requestLocation()}.
 * <p>
 * The fix comes from a setting read at each delivery: the SharedPreferences file
 * {@value #SETTINGS} (string or number values), else the System property
 * {@value #SETTINGS}.KEY, else a default position in Beijing. Keys: lat, lng, addr, province,
 * city, district, street, cityCode, and optionally radius (metres) and locType (one of the
 * BDLocation type codes; error types give no position and no address).
 */
public class LocationClient {
    public static final String SETTINGS = "baidu_location_standin";

    private static final double DEFAULT_LAT = 39.915119;
    private static final double DEFAULT_LNG = 116.403963;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int foregroundId;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
        if (started) {
            // a new span takes effect from the next fix
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one more fix. Returns 0 when one will be delivered, 1 when the client is not
     * started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(once);
        return 0;
    }

    /** Whether the connected wifi is a phone's hot spot: never, on this host. */
    public boolean requestHotSpotState() {
        return false;
    }

    /** Shows the notification a foreground location service would keep up. */
    public void enableLocInForeground(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            foregroundId = id;
            manager.notify(id, notification);
        }
    }

    /** Ends the foreground state; takes its notification down when asked to. */
    public void disableLocInForeground(boolean removeNotification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && removeNotification && foregroundId != 0) {
            manager.cancel(foregroundId);
        }
        foregroundId = 0;
    }

    private void deliver() {
        BDLocation location = currentFix();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        Map<String, ?> prefs = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
            prefs = sp.getAll();
        } catch (RuntimeException ignored) {
        }
        double lat = number(setting(prefs, "lat"), DEFAULT_LAT);
        double lng = number(setting(prefs, "lng"), DEFAULT_LNG);
        float radius = (float) number(setting(prefs, "radius"), 30);
        int type = (int) number(setting(prefs, "locType"), BDLocation.TypeNetWorkLocation);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());

        BDLocation location = new BDLocation();
        boolean fixed = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
        if (!fixed) {
            location.setPosition(Double.MIN_VALUE, Double.MIN_VALUE, 0, type, time);
            return location;
        }
        location.setPosition(lat, lng, radius, type, time);
        if (option.isNeedAddress) {
            boolean byDefault = setting(prefs, "lat") == null;
            String province = text(setting(prefs, "province"), byDefault ? "北京市" : null);
            String city = text(setting(prefs, "city"), byDefault ? "北京市" : null);
            String district = text(setting(prefs, "district"), byDefault ? "东城区" : null);
            String street = text(setting(prefs, "street"), byDefault ? "东长安街" : null);
            String cityCode = text(setting(prefs, "cityCode"), byDefault ? "131" : null);
            String addr = setting(prefs, "addr");
            if (addr == null && (province != null || city != null || district != null || street != null)) {
                StringBuilder b = new StringBuilder("中国");
                for (String part : new String[]{province, city, district, street}) {
                    if (part != null && b.indexOf(part) < 0) {
                        b.append(part);
                    }
                }
                addr = b.toString();
            }
            location.setAddress(addr, province, city, cityCode, district, street);
        }
        return location;
    }

    private static String setting(Map<String, ?> prefs, String key) {
        Object value = prefs == null ? null : prefs.get(key);
        if (value == null) {
            value = System.getProperty(SETTINGS + "." + key);
        }
        return value == null ? null : value.toString();
    }

    private static double number(String value, double fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
