/*
 * Click handler for a delete button in the status list. It asks for confirmation and, on OK,
 * deletes the item's file, drops it from the adapter's list, asks the media scanner to rescan the
 * path and redraws the list.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welravo.instafb.downloader.R;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {
    public final StatusFragment.StatusAdapter holder;
    /**
     * The position is fixed when the listener is built, so it refers to the item bound to that row
     * at that time.
     */
    public final int position;

    public DeleteClickListener(StatusFragment.StatusAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");
        builder.setNegativeButton(holder.context.getString(R.string.cancel),
                (dialog, which) -> {
                });
        builder.setPositiveButton(holder.context.getString(R.string.ok),
                (dialog, which) -> {
                    String path = holder.items.get(position).path;
                    File imageFile = new File(path);
                    // The list entry is removed only when the file delete succeeds; otherwise the
                    // list is left unchanged.
                    if (imageFile.delete()) {
                        holder.items.remove(position);
                        try {
                            // The scan broadcast lets the media scanner notice that the file is
                            // gone; a failure here is only logged, so the list refresh below still
                            // runs.
                            holder.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(holder.context, "Delete Succssefully", Toast.LENGTH_SHORT).show();
                    holder.notifyDataSetChanged();
                });
        builder.show();
    }
}
