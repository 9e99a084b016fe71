/*
 * Gson maps graphql.shortcode_media by field name, and any level that is absent stays null.
 * ShortcodeMedia carries the video flag and URL, the image sizes and, for a carousel, the child
 * edges. Each child reuses ShortcodeMedia through Edge, so a post and its children can be read the
 * same way.
 */
package com.welravo.instafb.downloader.data;

import java.util.List;

/**
 * Answer of a post link with "?__a=1": graphql.shortcode_media describes the post.
 */
public class ResponseModel {
    private Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }

    public static class Graphql {
        private ShortcodeMedia shortcode_media;

        public ShortcodeMedia getShortcode_media() {
            return shortcode_media;
        }
    }

    /**
     * The post itself, or one carousel child (Edge.node has the same fields).
     */
    public static class ShortcodeMedia {
        private boolean is_video;
        private String video_url;
        private List<DisplayResource> display_resources;
        private EdgeSidecarToChildren edge_sidecar_to_children;

        /**
         * Accessor for is_video, which is false when the key is missing.
         */
        public boolean isIs_video() {
            return is_video;
        }

        public String getVideo_url() {
            return video_url;
        }

        public List<DisplayResource> getDisplay_resources() {
            return display_resources;
        }

        public EdgeSidecarToChildren getEdge_sidecar_to_children() {
            return edge_sidecar_to_children;
        }
    }
}
