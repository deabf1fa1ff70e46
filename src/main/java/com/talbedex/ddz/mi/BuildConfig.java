package com.talbedex.ddz.mi;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
