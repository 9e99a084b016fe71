/*
 * Click handler for a row's download button in the image grid. It works out the target file in the
 * shared download folder, then either reports that the file already exists or has the adapter copy
 * the status image there.
 */
package app.download;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.core.DownloadUtils;

import java.io.File;
import java.io.IOException;

public class DownloadImageListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public final ImageAdapter.ImageViewHolder holder;

    public DownloadImageListener(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The source is the hidden statuses folder on external storage; saveMediaFile looks the
        // item up in it by name.
        adapter.statusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

        // The download folder is created first, so the existence check and the copy have a
        // directory to work in.
        if (!DownloadUtils.downloadDir.exists()) {
            DownloadUtils.downloadDir.mkdirs();
        }
        // downloadDir and fileName are stored on the adapter because saveMediaFile rebuilds
        // targetFile from these fields to choose the icon after copying.
        adapter.downloadDir = DownloadUtils.downloadDir;
        (adapter.fileName) = ImageAdapter.mediaItems.get(position).name;
        (adapter.targetFile) = new File((adapter.downloadDir), (adapter.fileName));
        if ((adapter.targetFile).exists()) {
            Toast.makeText(adapter.context, "Alearady Downloaded", Toast.LENGTH_SHORT).show();
        } else {
            try {
                adapter.saveMediaFile(adapter.statusDir, adapter.downloadDir, ImageAdapter.mediaItems.get(position), holder.downloadIcon);
            } catch (IOException e) {
                e.printStackTrace();
                // A copy failure leaves the row's icon as it was and only shows a toast.
                Toast.makeText(adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
