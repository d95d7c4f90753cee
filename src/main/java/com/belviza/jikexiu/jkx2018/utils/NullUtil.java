/*
 * Static null-check helpers: two throw NullPointerException on null and return the argument
 * otherwise, one substitutes a default, and one reports whether a value is null.
 */
package com.belviza.jikexiu.jkx2018.utils;

public class NullUtil {

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <T> T requireNonNull(T obj, String info) {
        // The message is info followed directly by "is null!", so "user" gives "useris null!".
        if (obj == null)
            throw new NullPointerException(info+"is null!");
        return obj;
    }

    public static <T> T ifNull(T obj, T def) {
        return obj != null ? obj : def;
    }

    /**
     * 可以使用这个来判断
     * @param obj
     * @param warring
     * @return
     */
    public static boolean warningNonNull(Object obj,String warring){
        if (obj == null){
            return true;
        }
        return false;
    }



}
