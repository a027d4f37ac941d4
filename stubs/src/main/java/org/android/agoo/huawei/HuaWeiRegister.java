// Stand-in for Umeng push's HuaWei vendor channel (org.android.agoo.huawei.HuaWeiRegister): keeps that it was registered.
package org.android.agoo.huawei;

public class HuaWeiRegister {
    public static boolean registered;

    public static void register(android.app.Application context) { registered = true; }
}
