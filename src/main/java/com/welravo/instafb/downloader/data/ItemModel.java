/*
 * Gson fills the story fields by their JSON names, and media_type defaults to 0 when it is
 * missing. Whether video_versions or image_versions2 applies depends on media_type, and either
 * list may be null.
 */
package com.welravo.instafb.downloader.data;

import java.util.List;

/**
 * One story: media_type 2 is a video (video_versions), otherwise an image (image_versions2).
 */
public class ItemModel {
    private String id;
    private int media_type;
    private List<VideoVersionModel> video_versions;
    private ImageVersions image_versions2;

    public String getId() {
        return id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public List<VideoVersionModel> getVideo_versions() {
        return video_versions;
    }

    public ImageVersions getImage_versions2() {
        return image_versions2;
    }

    /**
     * Matches the image_versions2 object, whose candidates hold the image URLs.
     */
    public static class ImageVersions {
        private List<CandidatesModel> candidates;

        public List<CandidatesModel> getCandidates() {
            return candidates;
        }
    }
}
