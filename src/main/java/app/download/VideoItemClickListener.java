/*
 * Tap handler for the mixed status list. A video opens WpDPlayerActivity with the tapped path and
 * the full list as Gson JSON. An image opens WpSelectedImageActivity with only the image items and
 * the tapped image's index within that filtered list.
 */
package app.download;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.welravo.instafb.downloader.WpDPlayerActivity;
import com.welravo.instafb.downloader.wp.WpSelectedImageActivity;

import java.util.ArrayList;

public class VideoItemClickListener implements View.OnClickListener {
    public final StatusFragment.StatusAdapter holder;
    public final int position;

    public VideoItemClickListener(StatusFragment.StatusAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Videos are told apart from images only by ".mp4" appearing in the path.
        if (holder.items.get(position).path.contains(".mp4")) {
            Intent intent = new Intent(holder.context, WpDPlayerActivity.class);
            intent.putExtra("Vplay", holder.items.get(position).path);
            // The whole list, videos and images alike, is sent as JSON together with the position
            // in that full list.
            String json = new Gson().toJson(holder.items);
            intent.putExtra("list_as_string", json);
            intent.putExtra("position", position);
            holder.context.startActivity(intent);
        } else {
            ArrayList<StatusImage> imagelist = new ArrayList<>();
            // The tapped path is stored on the fragment so that its index can be found again after
            // filtering.
            holder.fragment.selectedPath = holder.items.get(position).path;
            int i = 0;
            // only images are passed on to the image viewer
            for (int index = 0; index < holder.items.size(); index++) {
                if (!holder.items.get(index).path.contains(".mp4")) {
                    imagelist.add(holder.items.get(index));
                }
            }
            // Maps the tapped path to its index among the images: items [v.mp4, a.jpg, b.jpg]
            // tapped at 2 give index 1. If several items share the path, the last match wins.
            while (i < imagelist.size()) {
                if (imagelist.get(i).path.equals(holder.fragment.selectedPath)) {
                    holder.fragment.position = i;
                }
                i++;
            }
            Intent intent = new Intent(holder.context, WpSelectedImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The adapter's columns value is passed as the "type" extra.
            intent.putExtra("type", holder.columns);
            intent.putExtra("Position", holder.fragment.position);
            String json = new Gson().toJson(imagelist);
            intent.putExtra("list_as_string", json);
            // The path is read back through the filtered index, which gives the tapped path when a
            // match was found.
            intent.putExtra("Vplay", imagelist.get(holder.fragment.position).path);
            holder.context.startActivity(intent);
        }
    }
}
