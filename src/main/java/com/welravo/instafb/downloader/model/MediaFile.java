/*
 * Gson writes title under the JSON key "name" and path under its own name, so the writer and
 * WpDPlayerActivity agree on both keys.
 */
package com.welravo.instafb.downloader.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "list_as_string" JSON that WpDPlayerActivity reads. The list is written from
 * StatusImage items, whose display name is stored under "name".
 */
public class MediaFile {
    public String path;
    @SerializedName("name")
    public String title;
}
