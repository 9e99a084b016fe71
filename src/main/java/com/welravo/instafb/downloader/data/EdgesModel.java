/*
 * Maps the JSON "edges" array onto edgeModel through @SerializedName, so the field name can differ
 * from the key; when the array is absent the field stays null.
 */
package com.welravo.instafb.downloader.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A GraphQL connection (story buckets, or the stories of one bucket): its edges.
 */
public class EdgesModel {
    @SerializedName("edges")
    private ArrayList<NodeModel> edgeModel;

    public ArrayList<NodeModel> getEdgeModel() {
        return edgeModel;
    }
}
