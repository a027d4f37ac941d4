// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): keeps each platform's keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** e.g. "weixin" -> [appKey, appSecret], "weixinFileProvider" -> [authority]. */
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String key, String secret) { configs.put("weixin", new String[]{key, secret}); }

    public static void setWXFileProvider(String authority) { configs.put("weixinFileProvider", new String[]{authority}); }

    public static void setQQZone(String id, String secret) { configs.put("qq", new String[]{id, secret}); }

    public static void setQQFileProvider(String authority) { configs.put("qqFileProvider", new String[]{authority}); }

    public static void setSinaWeibo(String key, String secret, String redirect) { configs.put("sina", new String[]{key, secret, redirect}); }

    public static void setSinaFileProvider(String authority) { configs.put("sinaFileProvider", new String[]{authority}); }
}
