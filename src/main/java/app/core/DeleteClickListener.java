/*
 * Handles the delete control on one completed-download row by asking for confirmation and then
 * removing the file. On Android 11 and later it finds the video's MediaStore row by absolute path
 * and passes its content URI to the adapter's requestDeletion, which starts the system delete
 * prompt; the row position is stored in DownloadUtils.pendingDeletePosition before that prompt. On
 * older versions it deletes the file directly, removes the item from the host fragment's downloads
 * list, asks the media scanner to rescan the path and refreshes the list.
 */
package app.core;

import android.content.ContentUris;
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

public class DeleteClickListener implements View.OnClickListener {

    private final DownloadsAdapter adapter;
    private final DownloadedFile item;
    /**
     * Row index captured at bind time; it is only recorded for the delete request and is not used
     * to remove the item here.
     */
    private final int position;


    public DeleteClickListener(DownloadsAdapter adapter, DownloadedFile item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");

        // Cancel has an empty handler, so the dialog just closes.
        builder.setNegativeButton(adapter.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        builder.setPositiveButton(adapter.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // From Android 11 (R), deletion goes through MediaStore.createDeleteRequest in
                // requestDeletion, so this branch only has to find the content URI.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String filePath = item.file.getAbsolutePath();
                        String[] projection = {MediaStore.Video.VideoColumns._ID};
                        // Matches on the DATA column, which holds the absolute path; with no
                        // matching row, moveToFirst is false and nothing happens.
                        String selection = MediaStore.Video.VideoColumns.DATA + "= ?";
                        String[] selectionArgs = new String[]{filePath};

                        Cursor cursor = null;
                        try {
                            // A null cursor would throw at getColumnIndex and land in the catch,
                            // so the delete is skipped with only a logged trace.
                            cursor = adapter.context.getContentResolver().query(adapter.videoUri, projection, selection, selectionArgs, null);
                            int idIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                            // Only the first matching row is used.
                            if (cursor.moveToFirst()) {
                                long id = cursor.getInt(idIndex);
                                Uri contentUri = ContentUris.withAppendedId(adapter.videoUri, id);

                                // A new list is made on each delete, so the request carries just
                                // this one URI.
                                adapter.pendingUris = new ArrayList<Uri>();
                                adapter.pendingUris.add(contentUri);
                                // Stored before the request starts, because the result of the
                                // system prompt arrives later and asynchronously.
                                DownloadUtils.pendingDeletePosition = position;
                                adapter.requestDeletion(adapter.context, adapter.pendingUris);
                                adapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                } else {
                        String filePath = item.file.getAbsolutePath();
                        File deletingFile = new File(filePath);
                        // delete() returns false for a missing file or a failed delete; the list
                        // is then left unchanged but is still refreshed below.
                        boolean deleted = deletingFile.delete();

                        if (deleted) {
                            adapter.host.downloads.remove(item);
                            try {
                                // Tells the media scanner that the path changed so media indexes
                                // can drop it; a failure here is only logged.
                                adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(adapter.context, "Delete Succssefully", Toast.LENGTH_SHORT).show();
                        }

                        adapter.notifyDataSetChanged();
                }

            }
        });
        builder.show();
    }
}
