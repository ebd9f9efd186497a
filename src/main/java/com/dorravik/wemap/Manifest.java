/*
 * Declares the app's push-message permission name as a string constant.
 */
package com.dorravik.wemap;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dorravik.wemap.permission.JPUSH_MESSAGE";
    }
}
