/*
 * Holds one video URL from an item's video_versions list.
 */
package com.welravo.instafb.downloader.data;

public class VideoVersionModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
