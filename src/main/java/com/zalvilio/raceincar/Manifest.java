/*
 * Holds a single permission name string as a constant under a nested permission class.
 */
package com.zalvilio.raceincar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalvilio.raceincar.permission.C2D_MESSAGE";
    }
}
