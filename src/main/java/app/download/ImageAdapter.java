/*
 * RecyclerView adapter for a grid of status images. Each row shows a Glide thumbnail, a download
 * icon that reflects whether a file of the same name is already in the download folder, and share
 * and open buttons. The item list is static, so the listener classes index it directly, and each
 * newly constructed adapter replaces it for every reader. A bound row hands its clicks to
 * ImageItemClickListener, ShareImageListener and DownloadImageListener. The download listener
 * fills downloadDir, fileName and targetFile before it calls saveMediaFile, which reads them back
 * to set the icon.
 */
package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;
import app.helper.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * downloadDir, fileName and targetFile are shared scratch state. Every bind and every download
     * click overwrites them, so they describe the row touched last.
     */
    public File downloadDir;
    public String fileName;
    /**
     * Static so that listeners can read items by position without holding the list; constructing
     * another adapter swaps the list for all of them.
     */
    public static ArrayList<StatusImage> mediaItems;
    public Context context;
    /**
     * Passed on unchanged as the "type" extra when an image is opened.
     */
    public int layoutMode;
    public File targetFile;
    public File statusDir;

    public ImageAdapter(Context context, ArrayList<StatusImage> mediaItems, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        ImageAdapter.mediaItems = mediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(Helpers.inflateView(parent, R.layout.image_adapter_item, parent, false));
    }



    @Override
    public int getItemCount() {
        return mediaItems.size();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ImageViewHolder vh = (ImageAdapter.ImageViewHolder) holder;
        downloadDir = DownloadUtils.downloadDir;
        // Example: item name "a.jpg" with download folder D gives the target D/a.jpg; if that file
        // exists, the row shows the undownload icon.
        fileName = ImageAdapter.mediaItems.get(position).name;
        targetFile = new File(downloadDir, fileName);
        if ((targetFile).exists()) {
            vh.downloadIcon.setImageResource(R.drawable.undownload);

        } else {
            vh.downloadIcon.setImageResource(R.drawable.ic_wp_download);

        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        StatusImage mediaItem = ImageAdapter.mediaItems.get(position);
        String filePath = mediaItem.path;
        new StringBuilder().append("file path in adapter ").append(position).append("  ");
        new StringBuilder().append(mediaItem.selected).append("");
        // Listeners are attached only when the item has a path.
        if (filePath != null) {
            Glide.with(context).load(new File(filePath)).into(vh.thumbnail);
            // Each listener captures this adapter and the position at bind time.
            vh.thumbnail.setOnClickListener(new ImageItemClickListener(this, position));
            vh.shareView.setOnClickListener(new ShareImageListener(this, position));
            vh.downloadLayout.setOnClickListener(new DownloadImageListener(this,position,vh));
        }
    }


    // Copies the item's file out of the given directory, registers it with the media store and refreshes the icon
    public void saveMediaFile(File file, File file2, StatusImage mediaItem, ImageView downloadIcon) throws IOException {
        // Given a directory, the method recurses once on the single child named after the item, so
        // only that file is copied. For example, the folders statuses/ and downloads/ with the
        // name x.jpg become a copy from statuses/x.jpg to downloads/x.jpg.
        if (file.isDirectory()) {
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // The toast and the icon refresh run after the recursive file copy returns; the file
            // branch itself shows nothing.
            saveMediaFile(new File(file, mediaItem.name), new File(file2, mediaItem.name), mediaItem, downloadIcon);
            Toast.makeText(this.context, "Download Succesfully", Toast.LENGTH_SHORT).show();
              // The caller must set downloadDir and fileName before this call, so that the icon
              // reflects the file just written.
              targetFile = new File((downloadDir), (fileName));
            if ((targetFile).exists()) {
                downloadIcon.setImageResource(R.drawable.undownload);

            } else {
                downloadIcon.setImageResource(R.drawable.ic_wp_download);

            }
            return;
        }

        InputStream inputStream;
        // Copies in 1024-byte chunks until read returns -1 or zero, then closes both streams.
        inputStream = new FileInputStream(file);


        FileOutputStream fileOutputStream = new FileOutputStream(file2);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                inputStream.close();
                fileOutputStream.close();
                // The media store row points at the copy through its _data path so galleries can
                // list it. Title and description are fixed strings, and datetaken is the copy time
                // in milliseconds.
                ContentValues values = new ContentValues();
                values.put("title", "Title");
                values.put("description", "Description");
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                // bucket_id is the hash of the lower-cased target folder path.
                // bucket_display_name is the lower-cased folder name.
                values.put("bucket_id", Integer.valueOf(file2.getParentFile().toString().toLowerCase(Locale.US).hashCode()));
                values.put("bucket_display_name", file2.getParentFile().getName().toLowerCase(Locale.US));
                values.put("_data", file2.getAbsolutePath());
                // The row goes into the external images collection.
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return;
            }
        }
    }


    /**
     * A non-static inner class, because it reads the adapter's context to get the screen width.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public final ImageView downloadIcon;
        public LinearLayout downloadLayout;
        public ImageView shareView;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img);

            downloadIcon=view.findViewById(R.id.downloadicon);

            this.downloadLayout = view.findViewById(R.id.w_download);
            this.shareView = (ImageView) view.findViewById(R.id.w_share);

            Resources systemResources = context.getResources();
            DisplayMetrics displayMetrics = systemResources.getDisplayMetrics();
            float screenWidth = displayMetrics.widthPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            // The thumbnail size follows the screen width: a 1080-pixel-wide screen gives 540 wide
            // by 720 high, a 3:4 frame that fits two columns.
            params.height = (int) (screenWidth / 1.5);
            params.width = (int) (screenWidth / 2);

        }
    }
}
