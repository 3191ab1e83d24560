package com.braralin.arbaeen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
