/*
 * Gson fills tray from the feed/reels_tray answer; it is null when the key is absent.
 */
package com.welravo.instafb.downloader.data;

import java.util.List;

/**
 * The story tray: one entry per user with stories.
 */
public class StoryModel {
    private List<TrayModel> tray;

    public List<TrayModel> getTray() {
        return tray;
    }
}
