/*
 * Holds the custom push-message permission name as a constant.
 */
package com.fenvolin.jalrodexBus;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenvolin.hanzhongAndroid0916.permission.JPUSH_MESSAGE";
    }
}
