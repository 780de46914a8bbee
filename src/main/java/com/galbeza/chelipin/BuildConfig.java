package com.galbeza.chelipin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
