package com.ixrirel.wanjiadaisalesman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
