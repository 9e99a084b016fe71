/*
 * Works through the adapter's shared fields. It sets statusDir, selects the tapped item so
 * currentFileName names it, points destFile into the download folder and asks the adapter to copy.
 * The icon then depends on whether the target file exists after the copy, not on whether copyFile
 * threw.
 */
package app.download;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies a status video into the download directory unless a file of the same name is already
 * there, then updates the row's download icon.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final StatusVideoAdapter adapter;
    public final int position;
    public final StatusVideoAdapter.VideoViewHolder holder;

    public DownloadClickListener(StatusVideoAdapter adapter, int position, StatusVideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Source folder. copyFile joins the names in fileNames onto it.
        adapter.statusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

        if (!DownloadUtils.downloadDir.exists()) {
            // mkdirs also creates any missing parent folders.
            DownloadUtils.downloadDir.mkdirs();
        }
        // fileNames holds the row bound last; this leaves only the tapped item's name.
        adapter.selectItem(adapter.items.get(position));
        adapter.destFile = new File(DownloadUtils.downloadDir, adapter.currentFileName);
        // A matching name alone counts as downloaded; file contents are not compared.
        if (adapter.destFile.exists()) {
            Toast.makeText(adapter.context, "Alearady Downloaded", Toast.LENGTH_SHORT).show();
        } else {
            try {
                adapter.copyFile(adapter.statusDir, DownloadUtils.downloadDir);
            } catch (IOException e) {
                // An IOException is only logged, and the existence check below then decides the
                // icon.
                e.printStackTrace();
            }
            if (adapter.destFile.exists()) {
                holder.downloadIcon.setImageResource(R.drawable.undownload);
            } else {
                holder.downloadIcon.setImageResource(R.drawable.ic_wp_download);
            }
        }
    }
}
