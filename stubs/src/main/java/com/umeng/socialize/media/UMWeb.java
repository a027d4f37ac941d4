// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMWeb): a link with its title, description and thumb.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title, description;
    public UMImage thumb;

    public UMWeb(String url) { this.url = url; }
}
