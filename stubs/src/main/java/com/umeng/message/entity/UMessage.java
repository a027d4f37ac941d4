// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title, text;
    public Map<String, String> extra;
}
