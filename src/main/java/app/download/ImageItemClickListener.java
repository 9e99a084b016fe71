/*
 * Opens ImageActivity for a tapped thumbnail, passing the adapter's layout mode as "type", the
 * position as "Position" and the item's file path as "Vplay".
 */
package app.download;

import android.content.Intent;
import android.view.View;

import com.welravo.instafb.downloader.wp.ImageActivity;

public class ImageItemClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageItemClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ImageActivity.class);
        // NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP reuses an
        // existing ImageActivity in the task and removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", adapter.layoutMode);
        intent.putExtra("Position", position);
        intent.putExtra("Vplay", ImageAdapter.mediaItems.get(position).path);
        adapter.context.startActivity(intent);
        new StringBuilder().append(ImageAdapter.mediaItems.get(position).path).append("");
    }
}
