/*
 * RecyclerView adapter for a grid of status videos. Each row shows the file name as a scrolling
 * single line, a Glide thumbnail, and a download icon chosen by whether a file of the same name
 * sits in the download folder. Binding calls selectItem, which resets the static fileNames list to
 * just that row's name. copyFile copies the names currently in that list out of a folder, so
 * selectItem must run for the wanted item before copyFile. Row clicks go to
 * VideoItemClickListener2, DownloadClickListener and ShareClickListener, each built with this
 * adapter and the position.
 */
package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class StatusVideoAdapter extends RecyclerView.Adapter {

    /**
     * Static and shared by every instance; after selectItem it holds exactly one name.
     */
    public static ArrayList<String> fileNames = new ArrayList();
    public Context context;
    /**
     * The part of the last selected path after its final slash.
     */
    public String currentFileName;
    public File destFile;
    /**
     * Per-instance list that onBindViewHolder reads by position.
     */
    public ArrayList<StatusImage> items;
    public File statusDir;
    public File savedDir;
    public Uri videoUri;


    /**
     * An inner class, so it can read the adapter's context to get the screen width.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public LinearLayout downloadLayout;
        public ImageView downloadIcon;
        public ImageView shareView;
        public ImageView thumbnail;
        public TextView nameView;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.name);
            this.container = (RelativeLayout) view.findViewById(R.id.main);
            this.downloadLayout = (LinearLayout) view.findViewById(R.id.w_download);
            this.shareView = (ImageView) view.findViewById(R.id.w_share);
            this.downloadIcon = (ImageView) view.findViewById(R.id.downloadicon);

            Resources systemResources = context.getResources();
            DisplayMetrics displayMetrics = systemResources.getDisplayMetrics();
            float screenWidth = displayMetrics.widthPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            // Same sizing as the image grid: a 720-pixel-wide screen gives a thumbnail 360 wide by
            // 480 high.
            params.height = (int) (screenWidth / 1.5);
            params.width = (int) (screenWidth / 2);
        }
    }

    public StatusVideoAdapter(Context context, ArrayList<StatusImage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(Helpers.inflateView(parent, R.layout.item_video_adapter, parent, false));
    }



    @Override
    public int getItemCount() {
        return this.items.size();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final VideoViewHolder vh = (VideoViewHolder) holder;
        // Resets fileNames to this row's name; for example, ".../abc.mp4" leaves ["abc.mp4"].
        selectItem(items.get(position));


        savedDir = new File(DownloadUtils.downloadDir.getAbsolutePath());

        // the last selected name decides which saved file is checked
        for (int i = 0; i < fileNames.size(); i++) {
            destFile = new File(savedDir, fileNames.get(i));
        }
        // Because fileNames holds only this row's name, this checks whether the row's video is
        // already saved.
        if (destFile.exists()) {
            vh.downloadIcon.setImageResource(R.drawable.undownload);

        } else {
            vh.downloadIcon.setImageResource(R.drawable.ic_wp_download);

        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        StatusImage mediaItem = this.items.get(position);
        String filePath = mediaItem.path;
        new StringBuilder().append("file path in adapter ").append(position).append("  ");
        new StringBuilder().append(mediaItem.selected).append("");
        if (filePath != null) {

            // lastIndexOf returns -1 when there is no slash, so the whole path is shown;
            // "/s/.Statuses/v1.mp4" shows "v1.mp4".
            String name = filePath.substring(filePath.lastIndexOf("/") + 1);

            vh.nameView.setText(name);
            // Marquee scrolling runs only while the TextView is selected and single-line, which is
            // why all three settings are made.
            vh.nameView.setSelected(true);
            vh.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            vh.nameView.setSingleLine(true);
            Glide.with(context).load(new File(filePath)).into(vh.thumbnail);
            // Each listener captures this adapter and the position at bind time.
            vh.container.setOnClickListener(new VideoItemClickListener2(this, position));
            vh.downloadLayout.setOnClickListener(new DownloadClickListener(this,position,vh));
            vh.shareView.setOnClickListener(new ShareClickListener(this,position));
            new StringBuilder().append(position).append("");

        }


    }








    // Copies a file, or the selected names of a directory, and registers the copy with the media store
    public void copyFile(File file, File file2) throws IOException {
        // For a directory, each name in fileNames is copied from file into file2 by recursion.
        // With ["v1.mp4"], only file/v1.mp4 goes to file2/v1.mp4, and the success toast appears
        // after the loop.
        if (file.isDirectory()) {
            if (!file2.exists()) {
                file2.mkdirs();
            }
            for (int i = 0; i < fileNames.size(); i++) {
                copyFile(new File(file, fileNames.get(i)), new File(file2, fileNames.get(i)));
            }
            Toast.makeText(this.context, "Download Succesfully", Toast.LENGTH_SHORT).show();
            return;
        }

        InputStream inputStream;
        // A missing source throws FileNotFoundException to the caller before anything is written.
        inputStream = new FileInputStream(file);

        FileOutputStream fileOutputStream = new FileOutputStream(file2);
        // Copies in 1024-byte chunks until the end of the stream; both streams are closed before
        // the media store insert.
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                inputStream.close();
                fileOutputStream.close();
                ContentValues values = new ContentValues();
                values.put("title", "Title");
                values.put("description", "Description");
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                // bucket_id is the hash of the lower-cased target folder path.
                // bucket_display_name is the lower-cased folder name.
                values.put("bucket_id", Integer.valueOf(file2.getParentFile().toString().toLowerCase(Locale.US).hashCode()));
                values.put("bucket_display_name", file2.getParentFile().getName().toLowerCase(Locale.US));
                values.put("_data", file2.getAbsolutePath());
                // The row goes into the external video collection, where ImageAdapter uses the
                // image collection.
                this.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                return;
            }
        }
    }

    /**
     * Clears the shared list before adding to it, so the list holds one name afterwards, for
     * example "/x/y/z.mp4" gives ["z.mp4"]. The path is returned unchanged.
     */
    public final String selectItem(final StatusImage statusImage) {
        String path = statusImage.path;
        fileNames.clear();
        this.currentFileName = path.substring(path.lastIndexOf("/") + 1);
        fileNames.add(this.currentFileName);
        return statusImage.path;
    }
}
