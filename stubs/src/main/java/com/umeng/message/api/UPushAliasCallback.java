// Stand-in for the Umeng push SDK (com.umeng.message.api.UPushAliasCallback): the answer to setAlias/deleteAlias.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
