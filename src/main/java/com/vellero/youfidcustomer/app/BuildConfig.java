package com.vellero.youfidcustomer.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
