package be.allaNor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
