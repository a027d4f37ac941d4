// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): a plain sign-in service with no
// sign-in behind it: a platform whose app is missing answers that, an installed one that there is no sign-in service.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private final Context context;

    private UMShareAPI(Context context) { this.context = context; }

    public static UMShareAPI get(Context context) { return new UMShareAPI(context.getApplicationContext()); }

    /** Nothing the stand-in starts answers through activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable(isInstall(activity, platform)
                ? "no sign-in service in the stand-in" : platform + " is not installed"));
    }
}
