/*
 * Holds one image candidate URL, filled by Gson from the candidates list.
 */
package com.welravo.instafb.downloader.data;

public class CandidatesModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
