// Stand-in for Umeng push's Vivo vendor channel (org.android.agoo.vivo.VivoRegister): keeps that it was registered.
package org.android.agoo.vivo;

public class VivoRegister {
    public static boolean registered;

    public static void register(android.content.Context context) { registered = true; }
}
