/*
 * Asks for confirmation, then deletes the image at one adapter position. On Android 11 and later,
 * it finds the MediaStore row whose DATA column equals the file path and builds that row's content
 * URI. It passes the URI to the fragment's requestDelete and records the position in
 * DownloadUtils.selectedPosition. On older versions, it deletes the file directly, removes the
 * item, asks the media scanner to rescan the path and shows a toast. Both branches refresh the
 * adapter.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welravo.instafb.downloader.R;

import java.io.File;
import java.util.ArrayList;

public class DeleteClickListener2 implements View.OnClickListener {
    public final int position;
    public final DownloadedImagesFragment.FileAdapter holder;
    public DeleteClickListener2(DownloadedImagesFragment.FileAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");
        // Cancel has an empty handler; pressing it closes the dialog and leaves the list
        // unchanged.
        builder.setNegativeButton(holder.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(holder.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Android 11 is the split: newer releases delete through a MediaStore content URI,
                // while older ones delete the file by its path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String selection = MediaStore.Images.Media.DATA + "= ?";
                    String filePath = holder.items.get(position).path;
                    String[] args = new String[] { filePath };
                    String[] projection = new String[] { MediaStore.Images.Media._ID };
                    Cursor cursor = null;

                    try {
                        // The query filters holder.fragment.mediaUri by exact path; if no row
                        // matches, moveToFirst is false and nothing is requested or recorded.
                        cursor = holder.context.getContentResolver().query(holder.fragment.mediaUri, projection, selection, args, null);
                        final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        if (cursor.moveToFirst()) {
                            // The id is appended as a path segment, so an id of 42 gives mediaUri
                            // followed by /42.
                            String id = String.valueOf(cursor.getInt(idIndex));
                            Uri contentUri = Uri.withAppendedPath(holder.fragment.mediaUri, id);
                            // pendingUris is replaced by a new one-item list, so only this file is
                            // included in the request.
                            holder.fragment.pendingUris = new ArrayList<>();
                            holder.fragment.pendingUris.add(contentUri);
                            DownloadUtils.selectedPosition = position;
                            holder.fragment.requestDelete(holder.context, holder.fragment.pendingUris);
                            holder.notifyDataSetChanged();
                        }
                    }  catch (Exception e){
                        e.printStackTrace();


                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }else {
                    String filePath = holder.items.get(position).path;
                    File file = new File(filePath);
                    // If the delete fails, the item stays in the list and no toast appears, but
                    // the adapter is still refreshed.
                    if (file.delete()) {
                        holder.items.remove(position);
                        try {
                            // The scan broadcast updates the media index for the removed path; if
                            // it fails, the error is logged and the deletion stands.
                            holder.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(filePath))));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Toast.makeText(holder.context,"Delete Succssefully",Toast.LENGTH_SHORT).show();
                    }
                    holder.notifyDataSetChanged();
                }
            }
        });
        builder.show();
    }
}
