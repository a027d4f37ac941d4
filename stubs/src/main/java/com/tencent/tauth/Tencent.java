// Stand-in for QQ's SDK (com.tencent.tauth.Tencent): keeps whether the user granted the SDK's permissions.
package com.tencent.tauth;

public class Tencent {
    public static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) { permissionGranted = granted; }
}
