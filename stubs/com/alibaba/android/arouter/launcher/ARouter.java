// Replaces ARouter (com.alibaba:arouter-api): the served library finds its route tables only by scanning
// the installed APK's dex files, which this host does not have, so its interceptor service stays null and
// every navigation throws. This one loads the generated tables of module "app" by class name.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Router from "/group/name" paths (or jkxe://host/group/name?k=v Uris) to the screens listed in the
 * generated tables of package com.alibaba.android.arouter.routes.
 *
 * <p>init(Application) reads ARouter$$Root$$app (group → table class), ARouter$$Interceptors$$app
 * (priority → interceptor class; each is created and initialised once) and ARouter$$Providers$$app.
 * A group's table is loaded the first time one of its paths is asked for. A navigation finds its
 * route, calls the callback's onFound, runs the interceptors in priority order (smallest first),
 * then starts the activity with the postcard's extras and calls onArrival. An unknown path calls
 * onLost, an interceptor's onInterrupt calls onInterrupt.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String MODULE = "app";

    private static final ARouter INSTANCE = new ARouter();
    private static volatile boolean logEnabled;
    private static volatile boolean debuggable;

    private volatile Context mContext;
    private volatile boolean initialized;
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Loads the route tables; call it from Application.onCreate. */
    public static void init(Application application) {
        INSTANCE.load(application);
    }

    /** Logs every navigation step. */
    public static void openLog() {
        logEnabled = true;
    }

    /** Debug mode: a navigation to an unknown path is also logged as an error. */
    public static void openDebug() {
        debuggable = true;
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter: the path is empty");
        }
        return new Postcard(path, extractGroup(path));
    }

    /**
     * Builds a postcard from a Uri: the Uri's path ("/app/xxx" for jkxe://app/app/xxx) is the route
     * path and each query parameter becomes a String extra.
     */
    public Postcard build(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            throw new IllegalArgumentException("ARouter: the uri has no path: " + uri);
        }
        String path = uri.getPath();
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        return new Postcard(path, extractGroup(path), uri, extras);
    }

    /** Called by Postcard.navigation(..). */
    public Object navigation(Context context, final Postcard postcard, final NavigationCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("ARouter: call ARouter.init(application) first");
        }
        if (!complete(postcard)) {
            log("no route for " + postcard.getPath());
            if (debuggable) {
                Log.e(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            }
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        if (postcard.getType() == RouteType.FRAGMENT || isFragment(postcard.getDestination())) {
            // Fragments are created, not started, and pass no interceptor.
            return newFragment(postcard);
        }
        final Context from = context == null ? mContext : context;
        runInterceptors(0, postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                startActivity(from, card, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                log("interrupted " + postcard.getPath() + ": " + exception);
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        });
        return null;
    }

    private synchronized void load(Application application) {
        // A new Application (a new test run in the same process) becomes the default context;
        // the tables and interceptors are loaded only once.
        mContext = application.getApplicationContext();
        if (initialized) {
            return;
        }
        IRouteRoot root = (IRouteRoot) newTable("ARouter$$Root$$" + MODULE);
        if (root != null) {
            root.loadInto(groupsIndex);
        }
        IProviderGroup providers = (IProviderGroup) newTable("ARouter$$Providers$$" + MODULE);
        if (providers != null) {
            providers.loadInto(providersIndex);
        }
        IInterceptorGroup interceptorGroup = (IInterceptorGroup) newTable("ARouter$$Interceptors$$" + MODULE);
        if (interceptorGroup != null) {
            Map<Integer, Class<? extends IInterceptor>> byPriority = new TreeMap<>();
            interceptorGroup.loadInto(byPriority);
            for (Class<? extends IInterceptor> type : byPriority.values()) {
                try {
                    IInterceptor interceptor = type.getConstructor().newInstance();
                    interceptor.init(mContext);
                    interceptors.add(interceptor);
                } catch (Exception e) {
                    throw new IllegalStateException("ARouter: cannot create interceptor " + type.getName(), e);
                }
            }
        }
        initialized = true;
        log("init: groups " + groupsIndex.keySet() + ", " + interceptors.size() + " interceptor(s)");
    }

    private static Object newTable(String simpleName) {
        String name = ROUTES_PACKAGE + "." + simpleName;
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no route table " + name);
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("ARouter: cannot load " + name, e);
        }
    }

    /** Fills destination and type from the table, loading the postcard's group on first use. */
    private synchronized boolean complete(Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            Class<? extends IRouteGroup> groupTable = postcard.getGroup() == null ? null
                    : groupsIndex.remove(postcard.getGroup());
            if (groupTable == null) {
                return false;
            }
            try {
                groupTable.getConstructor().newInstance().loadInto(routes);
            } catch (Exception e) {
                throw new IllegalStateException("ARouter: cannot load group " + postcard.getGroup(), e);
            }
            log("loaded group " + postcard.getGroup());
            meta = routes.get(postcard.getPath());
            if (meta == null) {
                return false;
            }
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        return true;
    }

    private void runInterceptors(final int index, Postcard postcard, final InterceptorCallback last) {
        if (index >= interceptors.size()) {
            last.onContinue(postcard);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                runInterceptors(index + 1, card, last);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                last.onInterrupt(exception);
            }
        });
    }

    private void startActivity(final Context context, final Postcard postcard, final NavigationCallback callback) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                log("started " + postcard.getDestination().getName() + " for " + postcard.getPath());
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }

    private static Object newFragment(Postcard postcard) {
        try {
            Object fragment = postcard.getDestination().getConstructor().newInstance();
            if (fragment instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) fragment).setArguments(postcard.getExtras());
            } else if (fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).setArguments(postcard.getExtras());
            }
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "cannot create fragment " + postcard.getDestination(), e);
            return null;
        }
    }

    private static boolean isFragment(Class<?> type) {
        return android.support.v4.app.Fragment.class.isAssignableFrom(type)
                || android.app.Fragment.class.isAssignableFrom(type);
    }

    /** "/app/main" → "app"; null when the path has no group segment. */
    private static String extractGroup(String path) {
        if (!path.startsWith("/")) {
            return null;
        }
        int end = path.indexOf('/', 1);
        return end > 1 ? path.substring(1, end) : null;
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
