// Replaces DSBridge's (wendu.dsbridge, X5 flavour) DWebView: an X5 WebView with the JS bridge. The page calls
// _dsbridge.call("namespace.method", '{"data": arg, "_dscbstub": "callbackName"}'); a registered object's
// @JavascriptInterface method m(arg, CompletionHandler) answers through the handler, which calls window[callbackName](value)
// in the page; a method m(arg) or m() answers with its return value in the call's result {"code": 0, "data": value}.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "dsBridge";
    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Registers the @JavascriptInterface methods of object under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                int dot = methodName.lastIndexOf('.');
                Object target = javaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
                Object arg = args.isNull("data") ? null : args.get("data");
                String callback = args.optString("_dscbstub", null);
                Method method = target == null ? null : find(target.getClass(), name, arg != null);
                if (method == null) {
                    Log.e(TAG, "no JavascriptInterface method " + methodName);
                    return ret.toString();
                }
                method.setAccessible(true);
                Class<?>[] types = method.getParameterTypes();
                Object value;
                if (types.length == 2) {
                    method.invoke(target, convert(arg, types[0]), new Callback(callback));
                    value = null;
                } else if (types.length == 1) {
                    value = method.invoke(target, convert(arg, types[0]));
                } else {
                    value = method.invoke(target);
                }
                ret.put("code", 0);
                ret.put("data", value == null ? "" : JSONObject.wrap(value));
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName + " failed", e);
            }
            return ret.toString();
        }
    }

    /** m(arg, CompletionHandler) first, then m(arg) or m() as the argument is there or not. */
    private static Method find(Class<?> type, String name, boolean hasArg) {
        Method found = null;
        int best = -1;
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] p = m.getParameterTypes();
            // DSBridge itself looks up only m(Object, CompletionHandler) and then m(Object). This
            // stub also accepts m() and one-parameter methods of any type, which convert fills in.
            // It picks among them by whether the call carries data.
            int rank = p.length == 2 && p[1] == CompletionHandler.class ? 3
                    : p.length == 1 ? (hasArg ? 2 : 1) : p.length == 0 ? (hasArg ? 1 : 2) : -1;
            if (rank > best) {
                best = rank;
                found = m;
            }
        }
        return found;
    }

    private static Object convert(Object arg, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? arg : Boolean.valueOf(String.valueOf(arg));
        }
        if (type == String.class) {
            return arg == null ? null : String.valueOf(arg);
        }
        return type.isInstance(arg) ? arg : null;
    }

    /**
     * Only complete(value) is implemented here. DSBridge's own handler also has complete() and
     * setProgressData(value), which send partial answers while keeping the page callback alive.
     */
    private final class Callback implements CompletionHandler<Object> {
        private final String name;

        Callback(String name) {
            this.name = name;
        }

        @Override
        public void complete(Object retValue) {
            if (name == null) {
                return;
            }
            try {
                String payload = new JSONObject().put("data", retValue == null ? "" : JSONObject.wrap(retValue)).toString();
                String fn = "window[" + JSONObject.quote(name) + "]";
                String script = "(function(){var f=" + fn + ";if(f){f(" + payload + ".data);delete " + fn + ";}})();";
                mainHandler.post(() -> evaluateJavascript(script, null));
            } catch (JSONException e) {
                Log.e(TAG, "complete " + name, e);
            }
        }
    }
}
