/*
 * One edge shape serves two kinds of node, because Gson fills only the fields that are present. A
 * bucket node gets story_bucket_owner and a null attachmentsList, and a story node gets the
 * reverse. attachmentsList is a raw List, so Gson builds its elements as generic maps and lists,
 * not typed objects.
 */
package com.welravo.instafb.downloader.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One edge of a connection; its node is a story bucket (owner) or a story (attachments).
 */
public class NodeModel {
    @SerializedName("node")
    private NodeDataModel nodeDataModel;

    public NodeDataModel getNodeDataModel() {
        return nodeDataModel;
    }

    public static class NodeDataModel {
        @SerializedName("attachments")
        private List attachmentsList;
        private Owner story_bucket_owner;

        public List getAttachmentsList() {
            return attachmentsList;
        }

        public Owner getStory_bucket_owner() {
            return story_bucket_owner;
        }
    }

    /**
     * The owner of a bucket: its name and the profile_picture uri give the text and image of a
     * tray entry.
     */
    public static class Owner {
        private String name;
        private Picture profile_picture;

        public String getName() {
            return name;
        }

        public Picture getProfile_picture() {
            return profile_picture;
        }
    }

    public static class Picture {
        private String uri;

        public String getUri() {
            return uri;
        }
    }
}
