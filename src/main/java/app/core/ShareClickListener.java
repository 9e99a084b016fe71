package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;

import java.io.File;

/**
 * Shares one downloaded video through the system chooser, with a store link added as text.
 */
public class ShareClickListener implements View.OnClickListener {

    private final DownloadsAdapter adapter;
    private final DownloadedFile item;

    public ShareClickListener(DownloadsAdapter adapter, DownloadedFile item) {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {

        File shareFileName = item.file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adapter.shareUri = FileProvider.getUriForFile(adapter.context, adapter.host.getActivity().getString(R.string.file_provider_authority), shareFileName);
        } else {
            adapter.shareUri = Uri.fromFile(shareFileName.getAbsoluteFile());
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        // The MIME type is always video/mp4, whatever the file actually contains.
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this fast video downloader Free Now !\n\n" + "https://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
        shareIntent.putExtra("android.intent.extra.SUBJECT", adapter.context.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, adapter.shareUri);
        adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }
}
