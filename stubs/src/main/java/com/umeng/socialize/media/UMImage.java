// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage): an image given by its url or path.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    public final Uri uri;

    public UMImage(Context context, String url) { uri = Uri.parse(url); }
}
