/*
 * Gson maps reel_feed and its items by field name, and either one stays null when the answer lacks
 * it, so code that reaches items has to check both for null.
 */
package com.welravo.instafb.downloader.data;

import java.util.ArrayList;

/**
 * A user's full detail answer; reel_feed.items are the current stories.
 */
public class FullDetailModel {
    private ReelFeed reel_feed;

    public ReelFeed getReel_feed() {
        return reel_feed;
    }

    public static class ReelFeed {
        private ArrayList<ItemModel> items;

        public ArrayList<ItemModel> getItems() {
            return items;
        }
    }
}
