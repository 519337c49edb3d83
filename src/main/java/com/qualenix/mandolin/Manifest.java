/*
 * Holds the app's C2D message permission name as a string constant.
 */
package com.qualenix.mandolin;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.qualenix.mandolin.permission.C2D_MESSAGE";
    }
}
