package com.ralrizo.cusbus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
