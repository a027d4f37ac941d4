// Stand-in for the X5 web SDK (com.tencent.smtt.sdk.QbSdk): there is no X5 core; the file reader hands
// the file to a viewer app (ACTION_VIEW) and returns 0, or -1 when it cannot be started.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean isX5Core() {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean b) {
    }

    public static void initTbsSettings(Map<String, Object> map) {
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public static int openFileReader(Context context, String path, HashMap<String, String> map, ValueCallback<String> callback) {
        Uri uri = Uri.fromFile(new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
