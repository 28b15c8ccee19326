/*
 * Fixed build constants for this module, marking a release, non-debug build with its application
 * id.
 */
package com.calnelor.showpicture;

public final class PictureBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calnelor.showpicture";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
}
