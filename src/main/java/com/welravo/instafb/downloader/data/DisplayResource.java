/*
 * Gson fills src from the JSON field of the same name, and getSrc only returns it.
 */
package com.welravo.instafb.downloader.data;

/**
 * One size of a post image; the list runs from the smallest to the largest.
 */
public class DisplayResource {
    private String src;

    public String getSrc() {
        return src;
    }
}
