package com.belviza.jikexiu.jkx2018.utils.loader;

/**
 * Settings of one image load: the drawable shown while loading, the one shown on failure, and what
 * the disk cache keeps (0 nothing, 1 the downloaded data, 2 the data and the decoded image).
 */
public class Options {

    public static final int CACHE_NONE = 0;
    public static final int CACHE_DATA = 1;
    public static final int CACHE_ALL = 2;

    public final int placeholderResId;
    public final int errorResId;
    public final int diskCache;

    public Options(int placeholderResId, int errorResId, int diskCache) {
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
        this.diskCache = diskCache;
    }
}
