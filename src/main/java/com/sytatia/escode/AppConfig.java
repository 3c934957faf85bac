/*
 * Fixed constants for the release build: a debug switch, identifiers, the version code and name, a
 * product code and id, a profession name and code, a guest account name, and option flags kept as
 * strings.
 */
package com.sytatia.escode;

public final class AppConfig {
  public final static boolean DEBUG_MODE = false;
  public final static String APPLICATION_ID = "com.tellenix.mediastinus";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 3621;
  public final static String VERSION_NAME = "3.6.21";
  /**
   * OPTION_G, OPTION_H, OPTION_K, OPTION_L and OPTION_Q hold the text "true" or "false", so
   * callers must compare or parse them rather than test them as booleans.
   */
  public final static String OPTION_G = "true";
  public final static String OPTION_H = "false";
  public final static String PRODUCT_CODE = "ESCOLLECTION";
  public final static String GUEST_ACCOUNT = "guestForZhuLi";
  public final static String OPTION_K = "true";
  public final static String OPTION_L = "true";
  public final static String PROFESSION_NAME = "临床助理医师";
  public final static String PROFESSION_CODE = "ZHULIYISHI";
  public final static String PRODUCT_ID = "10028";
  public final static String BUILD_VARIANT = "runtime";
  public final static String OPTION_Q = "true";
}
