// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): hands the content to the platform's
// app with ACTION_SEND; a platform whose app is missing answers an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }

    public ShareAction withMedia(UMImage image) { this.image = image; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new Throwable(platform + " is not installed"));
            return;
        }
        if (web != null) image = web.thumb;
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.appPackage).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, web == null ? text : text == null ? web.url : text + " " + web.url);
        if (web != null) send.putExtra(Intent.EXTRA_SUBJECT, web.title);
        if (image != null) send.putExtra(Intent.EXTRA_STREAM, image.uri);
        try {
            activity.startActivity(send);
            // onResult fires once the intent starts, not when the platform reports the share done
            // as in Umeng.
            listener.onResult(platform);
        } catch (RuntimeException e) {
            listener.onError(platform, e);
        }
    }
}
