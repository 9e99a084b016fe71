/*
 * Wraps one carousel child, whose node uses the same fields as ShortcodeMedia.
 */
package com.welravo.instafb.downloader.data;

public class Edge {
    private ResponseModel.ShortcodeMedia node;

    public ResponseModel.ShortcodeMedia getNode() {
        return node;
    }
}
