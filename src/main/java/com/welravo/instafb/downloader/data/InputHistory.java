/*
 * Gson fills title from the JSON title key, and no other field is kept.
 */
package com.welravo.instafb.downloader.data;

/**
 * One earlier URL input, shown by its title.
 */
public class InputHistory {
    private String title;

    public String getTitle() {
        return title;
    }
}
