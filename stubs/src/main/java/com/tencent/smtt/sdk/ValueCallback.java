// Stand-in for the X5 web SDK (com.tencent.smtt.sdk.ValueCallback): receives one value.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
