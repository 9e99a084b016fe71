/*
 * Gives a RecyclerView one plain tile per entry in the story list it was handed, inflating
 * fbstory_item for each. Binding leaves the tile untouched, so every row looks the same and only
 * the list's size matters. The list is held by reference, so the adapter sees changes the caller
 * makes to it.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welravo.instafb.downloader.FBDownloadActivity;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.data.NodeModel;

import app.helper.Helpers;

import java.util.ArrayList;

/**
 * The stories of one Facebook bucket (FeedResponseHandler), one fbstory_item tile each. The
 * attachments are not modelled further, so the tiles carry no picture.
 */
public class FbStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FBDownloadActivity activity;
    public ArrayList<NodeModel> stories;

    public FbStoryAdapter(FBDownloadActivity activity, ArrayList<NodeModel> stories) {
        this.activity = activity;
        this.stories = stories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; no child
        // views are looked up.
        return new RecyclerView.ViewHolder(Helpers.inflateView(viewGroup, R.layout.fbstory_item, viewGroup, false)) {
        };
    }

    /**
     * Binds nothing, so a recycled tile keeps whatever its inflated layout shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return stories.size();
    }
}
