// Stand-in for the X5 web SDK (com.tencent.smtt.sdk.TbsListener): core download and install progress.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
