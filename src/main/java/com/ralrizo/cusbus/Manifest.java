/*
 * Holds the app's custom permission string for JPush messages.
 */
package com.ralrizo.cusbus;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralrizo.cusbus.permission.JPUSH_MESSAGE";
    }
}
