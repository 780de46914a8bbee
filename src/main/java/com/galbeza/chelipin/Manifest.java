/*
 * Holds the app's custom permission string for JPush message delivery.
 */
package com.galbeza.chelipin;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galbeza.chelipin.permission.JPUSH_MESSAGE";
    }
}
