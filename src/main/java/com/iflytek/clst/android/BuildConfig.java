package com.iflytek.clst.android;

/** The build's constants (the Android build generates this class; here it is written by hand). */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
