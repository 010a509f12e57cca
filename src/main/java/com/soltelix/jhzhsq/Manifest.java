/*
 * Holds the full names of the app's three custom permissions as string constants, each prefixed
 * with the package name.
 */
package com.soltelix.jhzhsq;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.soltelix.jhzhsq.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.soltelix.jhzhsq.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.soltelix.jhzhsq.permission.MIPUSH_RECEIVE";
  }
}
