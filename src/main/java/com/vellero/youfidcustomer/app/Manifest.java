/*
 * Holds the package-scoped permission name used for cloud-to-device message delivery.
 */
package com.vellero.youfidcustomer.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.vellero.youfidcustomer.app.permission.C2D_MESSAGE";
    }
}
