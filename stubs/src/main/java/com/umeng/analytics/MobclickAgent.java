// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): a plain analytics server that keeps what it is given.
package com.umeng.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /** What was sent, in order, e.g. "pageStart home", "event buy {k=v}". */
    public static final List<String> kept = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) { kept.add("pageMode " + mode); }

    public static void onPageStart(String page) { kept.add("pageStart " + page); }

    public static void onPageEnd(String page) { kept.add("pageEnd " + page); }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) { kept.add("event " + eventId + " " + map); }

    public static void onKillProcess(Context context) { kept.add("killProcess"); }
}
