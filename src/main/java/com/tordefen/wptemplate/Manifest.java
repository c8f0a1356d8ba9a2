package com.tordefen.wptemplate;

/**
 * Constant permission names; C2D_MESSAGE is the cloud-to-device messaging permission string.
 */
public final class Manifest {
    /** Security permissions definitions. */
    public static final class permission {
        /** Permission to receive cloud-to-device messages for this app. */
        public static final String C2D_MESSAGE = "com.tordefen.carsounds.permission.C2D_MESSAGE";
    }
}
