/*
 * Turns any object into a JSON string with a new default Gson on each call.
 */
package com.belviza.jikexiu.jkx2018.utils;

import com.google.gson.Gson;

public class GsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
