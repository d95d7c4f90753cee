// Stand-in for the Baidu map SDK's MKOfflineMap (offline maps of the map renderer stand-in): the cities it knows are a small fixed table; a download only reports progress.
package com.baidu.mapapi.map.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Offline maps of the cities in a small fixed table (a few provinces with their cities, the
 * municipalities, and the national base package, id 1). What is downloaded is kept in memory for
 * the running application (the context given to SDKInitializer) and shared by all instances. {@link #start(int)} downloads a city (a province: each of its
 * cities): its ratio rises by 10 every 250 ms on the main looper until 100, and each step is
 * reported to the listener of the instance that started it as (TYPE_DOWNLOAD_UPDATE, cityId).
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_FINISHED = 4;
    private static final int STEP = 10;
    private static final long STEP_MS = 250;

    private static final ArrayList<MKOLSearchRecord> CITIES = new ArrayList<>();
    private static final int[] HOT = {131, 289, 257, 340, 75, 179, 132};

    static {
        CITIES.add(city(1, "全国基础包", 85_983_232L));
        CITIES.add(city(131, "北京市", 104_857_600L));
        CITIES.add(city(289, "上海市", 96_468_992L));
        CITIES.add(city(332, "天津市", 58_720_256L));
        CITIES.add(city(132, "重庆市", 80_740_352L));
        CITIES.add(province(7, "广东省",
                city(257, "广州市", 71_303_168L), city(340, "深圳市", 62_914_560L), city(119, "东莞市", 41_943_040L)));
        CITIES.add(province(32, "四川省",
                city(75, "成都市", 67_108_864L), city(240, "绵阳市", 23_068_672L)));
        CITIES.add(province(15, "浙江省",
                city(179, "杭州市", 65_011_712L), city(180, "宁波市", 39_845_888L)));
    }

    /** Downloaded and downloading cities by id, for the running application. */
    private static final Map<Integer, MKOLUpdateElement> LOCAL = new LinkedHashMap<>();
    /** The instance whose listener hears about each download. */
    private static final Map<Integer, MKOfflineMap> OWNERS = new LinkedHashMap<>();
    private static Context sStoreApp;
    private static Handler sHandler;
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            boolean more = false;
            ArrayList<Integer> stepped = new ArrayList<>();
            for (MKOLUpdateElement e : LOCAL.values()) {
                if (e.status == STATUS_DOWNLOADING) {
                    e.ratio = Math.min(100, e.ratio + STEP);
                    if (e.ratio == 100) {
                        e.status = STATUS_FINISHED;
                        e.update = false;
                    } else {
                        more = true;
                    }
                    stepped.add(e.cityID);
                }
            }
            for (Integer id : stepped) {
                MKOfflineMap owner = OWNERS.get(id);
                if (owner != null && owner.listener != null) {
                    owner.listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, id);
                }
            }
            if (more) {
                scheduleTick();
            }
        }
    };

    private MKOfflineMapListener listener;

    public MKOfflineMap() {
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Starts (or resumes) the download of a city, or of each city of a province. */
    public boolean start(int cityId) {
        MKOLSearchRecord record = find(cityId);
        if (record == null) {
            return false;
        }
        if (record.childCities != null) {
            boolean any = false;
            for (MKOLSearchRecord c : record.childCities) {
                any |= startCity(c);
            }
            return any;
        }
        return startCity(record);
    }

    private boolean startCity(MKOLSearchRecord record) {
        MKOLUpdateElement e = local().get(record.cityID);
        if (e != null && (e.status == STATUS_DOWNLOADING || e.status == STATUS_FINISHED && !e.update)) {
            return false;
        }
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = record.cityID;
            e.cityName = record.cityName;
            e.size = record.dataSize;
            LOCAL.put(e.cityID, e);
        }
        if (e.status == STATUS_FINISHED) {
            e.ratio = 0;
        }
        e.status = STATUS_DOWNLOADING;
        OWNERS.put(e.cityID, this);
        scheduleTick();
        return true;
    }

    /** Deletes a city's offline map, or stops its download. */
    public boolean remove(int cityId) {
        local();
        OWNERS.remove(cityId);
        return local().remove(cityId) != null;
    }

    /** This instance's listener hears no more; downloads go on. */
    public void destroy() {
        listener = null;
        Iterator<MKOfflineMap> it = OWNERS.values().iterator();
        while (it.hasNext()) {
            if (it.next() == this) {
                it.remove();
            }
        }
    }

    /** Every city downloaded or downloading, or null when there is none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        if (local().isEmpty()) {
            return null;
        }
        ArrayList<MKOLUpdateElement> list = new ArrayList<>();
        for (MKOLUpdateElement e : LOCAL.values()) {
            list.add(e.copy());
        }
        return list;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        MKOLUpdateElement e = local().get(cityId);
        return e == null ? null : e.copy();
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (int id : HOT) {
            list.add(find(id).copy());
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (MKOLSearchRecord r : CITIES) {
            list.add(r.copy());
        }
        return list;
    }

    /**
     * The cities and provinces named so (a trailing 市 or 省 does not count), or null when there
     * is none.
     */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String wanted = bare(name.trim());
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord r : CITIES) {
            if (bare(r.cityName).equals(wanted)) {
                found.add(r.copy());
            }
            if (r.childCities != null) {
                for (MKOLSearchRecord c : r.childCities) {
                    if (bare(c.cityName).equals(wanted)) {
                        found.add(c.copy());
                    }
                }
            }
        }
        return found.isEmpty() ? null : found;
    }

    private static String bare(String name) {
        return name.endsWith("市") || name.endsWith("省") ? name.substring(0, name.length() - 1) : name;
    }

    private static MKOLSearchRecord find(int cityId) {
        for (MKOLSearchRecord r : CITIES) {
            if (r.cityID == cityId) {
                return r;
            }
            if (r.childCities != null) {
                for (MKOLSearchRecord c : r.childCities) {
                    if (c.cityID == cityId) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private static void scheduleTick() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.removeCallbacks(TICK);
        sHandler.postDelayed(TICK, STEP_MS);
    }

    /** The store of the running application: a new application starts with nothing downloaded. */
    private static Map<Integer, MKOLUpdateElement> local() {
        Context app = SDKInitializer.getContext();
        if (app != sStoreApp) {
            sStoreApp = app;
            LOCAL.clear();
            OWNERS.clear();
        }
        return LOCAL;
    }

    private static MKOLSearchRecord city(int id, String name, long size) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.dataSize = size;
        return r;
    }

    private static MKOLSearchRecord province(int id, String name, MKOLSearchRecord... cities) {
        MKOLSearchRecord r = city(id, name, 0);
        r.childCities = new ArrayList<>();
        for (MKOLSearchRecord c : cities) {
            r.childCities.add(c);
            r.dataSize += c.dataSize;
        }
        return r;
    }
}
