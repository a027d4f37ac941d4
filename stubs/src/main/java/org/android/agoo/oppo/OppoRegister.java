// Stand-in for Umeng push's Oppo vendor channel (org.android.agoo.oppo.OppoRegister): keeps that it was registered.
package org.android.agoo.oppo;

public class OppoRegister {
    public static boolean registered;

    public static void register(android.content.Context context, String appKey, String appSecret) { registered = true; }
}
