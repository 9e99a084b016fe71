/*
 * Lists story items in a RecyclerView, loading each row's thumbnail from the first image candidate
 * with Glide and wiring a download button and a do-nothing user area. StoryDownloadClickListener
 * picks the media URL and file name and calls downloadFile. downloadFile checks
 * DownloadUtils.savedFile, then either hands the URL to DownloadUtils.enqueueDownload with the app
 * download directory or reports that the file is already there. pendingFile holds the last file
 * checked.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.data.CandidatesModel;
import com.welravo.instafb.downloader.data.ItemModel;

import app.helper.Helpers;

import java.io.File;
import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public File pendingFile;
    public ArrayList<ItemModel> items;

    public StoryAdapter(Context context2, ArrayList<ItemModel> arrayList) {
        super();
        this.context = context2;
        this.items = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StoryViewHolder(Helpers.inflateView(viewGroup, R.layout.fbstory_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StoryViewHolder holder = (StoryViewHolder) viewHolder;
        ItemModel item = this.items.get(position);
        // Each item must have at least one image candidate, since get(0) is read without a check.
        Glide.with(this.context).load(((CandidatesModel) item.getImage_versions2().getCandidates().get(0)).getUrl()).into(holder.thumbnail);
        holder.downloadButton.setOnClickListener(new StoryDownloadClickListener(this, item));
        holder.userLayout.setOnClickListener(new NoOpClickListener(this));
    }



    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout downloadButton;
        public ImageView thumbnail;

        public StoryViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
            this.downloadButton = (LinearLayout) view.findViewById(R.id.download_story);
            this.userLayout = (LinearLayout) view.findViewById(R.id.lay_user);
        }
        public LinearLayout userLayout;
    }


    public void downloadFile(String url, Context context, String fileName) {
        // The image directory and any missing parents are created first if absent.
        if (!DownloadUtils.imageDir.exists()) {
            DownloadUtils.imageDir.mkdirs();
        }
        // If a file with this name already exists where enqueueDownload saves it, no download
        // starts. The name comes from the item id, so each story is saved once.
        this.pendingFile = DownloadUtils.savedFile(fileName);
        if (!this.pendingFile.exists()) {
            // Toasts use the adapter's own context, while the download is queued with the context
            // passed in. StoryDownloadClickListener passes the adapter's context for both.
            Toast.makeText(this.context, Helpers.newBuilderFrom("").append(this.context.getResources().getString(R.string.download_started)).toString(), Toast.LENGTH_SHORT).show();
            DownloadUtils.enqueueDownload(url, DownloadUtils.appDownloadDir.getAbsolutePath(), context, fileName);
        } else {
            Toast.makeText(this.context, Helpers.newBuilderFrom("").append(this.context.getResources().getString(R.string.already_downloaded)).toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
