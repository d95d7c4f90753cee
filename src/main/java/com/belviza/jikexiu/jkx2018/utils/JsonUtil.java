package com.belviza.jikexiu.jkx2018.utils;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T stringToObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
