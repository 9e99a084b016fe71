/*
 * Only puts the given image list into statuses after the parent constructor runs; the paging and
 * the page layout come entirely from StatusPagerAdapter.
 */
package app.download;

import android.content.Context;

import java.util.ArrayList;

/**
 * Pages through the given images, one full image per page, with StatusPagerAdapter's page.
 */
public class StoryPagerAdapter extends StatusPagerAdapter {

    public StoryPagerAdapter(Context context, ArrayList<StatusImage> images) {
        super(context);
        this.statuses = images;
    }
}
