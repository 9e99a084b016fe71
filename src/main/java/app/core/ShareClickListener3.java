/*
 * Shares the image at one adapter position through a send intent. The intent carries the file's
 * URI, the app name as subject and a promotional text with the app's store link.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;

import java.io.File;

public class ShareClickListener3 implements View.OnClickListener {
    public final int position;
    public final DownloadedImagesFragment.FileAdapter adapter;

    public ShareClickListener3(DownloadedImagesFragment.FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Grants the receiving app read access to the content URI.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // From Android 7, a file URI may not leave the app, so a FileProvider URI is built
            // with the authority from R.string.file_provider_authority; older versions use the
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                adapter.fragment.pendingUri = FileProvider.getUriForFile(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.file_provider_authority), new File( adapter.items.get(position).path));
            } else {
                adapter.fragment.pendingUri = Uri.fromFile(new File( adapter.items.get(position).path));
            }
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, adapter.fragment.requireContext().getString(R.string.app_name));
            String shareBody = "Download this fast video downloader Free Now !\n\nhttps://play.google.com/store/apps/details?id=" + adapter.context.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The same URI is also kept in fragment.pendingUri.
            share.putExtra(Intent.EXTRA_STREAM, adapter.fragment.pendingUri);
            adapter. fragment.startActivity(share);

        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
