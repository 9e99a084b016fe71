/*
 * Share button handler for the image grid. It turns the item's file into a content URI through the
 * app's FileProvider and starts an ACTION_SEND intent carrying the image, the app name as subject
 * and a promotional text.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;

import java.io.File;

public class ShareImageListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ShareImageListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String path = ImageAdapter.mediaItems.get(position).path;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {

            // getUriForFile throws IllegalArgumentException for a path outside the provider's
            // configured folders; the catch then only logs it, and nothing is shared.
            Uri uri = FileProvider.getUriForFile(adapter.context,adapter.context.getString(R.string.file_provider_authority),new File(path));
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.TEXT", "Download this fast video downloader Free Now !" + "\n\n" + "https://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
            intent.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
