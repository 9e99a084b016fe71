/*
 * Turns the row's file path into a content URI through the FileProvider authority named in
 * resources. It sends that URI with a promo text and the app name as subject in a video send
 * intent that is started directly.
 */
package app.download;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;

import java.io.File;

/**
 * Shares one status video through a FileProvider content URI.
 */
public class ShareClickListener implements View.OnClickListener {
    public final StatusVideoAdapter adapter;
    public final int position;

    public ShareClickListener(StatusVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String path = adapter.items.get(position).path;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setFlags replaces any earlier flags; the read grant lets the receiving app open the
        // content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; the catch below only logs it, so nothing is shared.
            adapter.videoUri = FileProvider.getUriForFile(adapter.context, adapter.context.getString(R.string.file_provider_authority), new File(path));
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, "Download this fast video downloader Free Now !" + "\n\n" + "https://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
            intent.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_STREAM, adapter.videoUri);
            // Started without a chooser; if no app accepts the intent, the resulting exception is
            // caught and logged.
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
