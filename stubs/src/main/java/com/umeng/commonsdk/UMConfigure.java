// Stand-in for Umeng common (com.umeng.commonsdk.UMConfigure): keeps the configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey, channel, pushSecret;
    public static boolean initialized, encrypt, log;

    public static void preInit(Context context, String key, String ch) { appKey = key; channel = ch; }

    /**
     * deviceType is ignored and nothing starts; Umeng's init initializes its SDK.
     */
    public static void init(Context context, String key, String ch, int deviceType, String secret) {
        preInit(context, key, ch);
        pushSecret = secret;
        initialized = true;
    }

    public static void setEncryptEnabled(boolean enabled) { encrypt = enabled; }

    public static void setLogEnabled(boolean enabled) { log = enabled; }
}
