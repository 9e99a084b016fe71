/*
 * Starts the download of one story item. Media type 2 takes the first video version and is saved
 * as the item id plus .mp4; any other type takes the first image candidate and is saved as the id
 * plus .png. Example: an item with id 123 and media type 2 is saved as 123.mp4.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.data.CandidatesModel;
import com.welravo.instafb.downloader.data.ItemModel;
import com.welravo.instafb.downloader.data.VideoVersionModel;

public class StoryDownloadClickListener implements View.OnClickListener {
    public final StoryAdapter adapter;
    public final ItemModel item;

    public StoryDownloadClickListener(StoryAdapter adapter, ItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.getMedia_type() == 2) {
            String videoUrl = ((VideoVersionModel) item.getVideo_versions().get(0)).getUrl();
            adapter.downloadFile(videoUrl, adapter.context, item.getId() + ".mp4");
            return;
        }
        String imageUrl = ((CandidatesModel) item.getImage_versions2().getCandidates().get(0)).getUrl();
        adapter.downloadFile(imageUrl, adapter.context, item.getId() + ".png");
    }
}
