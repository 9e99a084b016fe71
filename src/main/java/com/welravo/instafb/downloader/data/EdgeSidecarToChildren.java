/*
 * Gson fills edges from the child list; it stays null when the JSON has no edges key.
 */
package com.welravo.instafb.downloader.data;

import java.util.List;

/**
 * The children of a carousel post.
 */
public class EdgeSidecarToChildren {
    private List<Edge> edges;

    public List<Edge> getEdges() {
        return edges;
    }
}
