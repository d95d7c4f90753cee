/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.belviza.jikexiu.jkx2018.Activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jikexiu.android.engineer.permission.JPUSH_MESSAGE";
    }
}
