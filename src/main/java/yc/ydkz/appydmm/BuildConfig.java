package yc.ydkz.appydmm;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
