package com.fenvabex;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
