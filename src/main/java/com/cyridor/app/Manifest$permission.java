/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.cyridor.app;

public final class Manifest$permission
{
  public static final String C2D_MESSAGE = "com.cyridor.asupertaxi.app.payment.gcm.permission.C2D_MESSAGE";
}
