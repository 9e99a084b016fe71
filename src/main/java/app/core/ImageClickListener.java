/*
 * Opens SelectedImageActivity for a tapped image. It passes the adapter's columnWidth as type, the
 * position, the whole item list as Gson JSON and the tapped item's path.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.welravo.instafb.downloader.wp.SelectedImageActivity;

public class ImageClickListener implements View.OnClickListener {
    public final int position;
     public final DownloadedImagesFragment.FileAdapter adapter;

    public ImageClickListener(DownloadedImagesFragment.FileAdapter adapter, int position) {
        this. adapter=adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SelectedImageActivity.class);
        // NEW_TASK allows the start from a context that is not an activity; CLEAR_TOP closes any
        // activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", adapter.columnWidth);
        intent.putExtra("Position", position);
        intent.putExtra("list_as_string",new Gson().toJson(adapter.items));
        intent.putExtra("Vplay",adapter.items.get(position).path);
        adapter.context.startActivity(intent);
    }
}
