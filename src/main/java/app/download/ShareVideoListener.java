/*
 * Share button handler for the status list. It builds a URI for the item's file, stores it on the
 * fragment and sends it with ACTION_SEND.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;

import java.io.File;

public class ShareVideoListener implements View.OnClickListener {
    public final StatusFragment.StatusAdapter holder;
    public final int position;

    public ShareVideoListener(StatusFragment.StatusAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.fragment.uri = FileProvider.getUriForFile(holder.fragment.getActivity(), holder.fragment.getString(R.string.file_provider_authority), new File(holder.items.get(position).path));
            } else {
                holder.fragment.uri = Uri.fromFile(new File(holder.items.get(position).path));
            }
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.SUBJECT", holder.fragment.requireContext().getString(R.string.app_name));
            intent.putExtra("android.intent.extra.TEXT", "Download this fast video downloader Free Now !" + "\n\n" + "https://play.google.com/store/apps/details?id=" + holder.context.getPackageName());
            // The stream extra reads back the URI stored on the fragment just above, so it is the
            // one just built.
            intent.putExtra("android.intent.extra.STREAM", holder.fragment.uri);
            holder.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
