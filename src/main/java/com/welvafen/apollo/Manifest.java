/*
 * Holds the app's custom receive-message permission name as a string constant.
 */
package com.welvafen.apollo;

public final class Manifest {
    public static final class permission {
        /**
         * Permission needed to receive messages
         */
        public static final String RECEIVE_MSG = "com.welvafen.apollo.permission.RECEIVE_MSG";
    }
}
