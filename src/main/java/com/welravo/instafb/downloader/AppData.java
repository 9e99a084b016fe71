/*
 * Two static fields shared across the process with no synchronization; both stay null until
 * something sets them.
 */
package com.welravo.instafb.downloader;

import com.welravo.instafb.downloader.model.MediaFile;

/**
 * Player state shared as static fields: the entry WpDPlayerActivity plays now and the one it
 * played last.
 */
public class AppData {
    public static MediaFile currentItem;
    public static MediaFile lastPlayedItem;
}
