/*
 * Opens PlayerActivity for the tapped video, passing its File under Vplay, the whole list as Gson
 * JSON and the position.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.welravo.instafb.downloader.PlayerActivity;

public class VideoClickListener implements View.OnClickListener {
        public final int position;
       public final DownloadsAdapter adapter;

        public  VideoClickListener(DownloadsAdapter adapter, int position) {
            this.position = position;
            this.adapter=adapter;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, PlayerActivity.class);
            // File is Serializable, so the File itself is stored as a serializable extra.
            intent.putExtra("Vplay", adapter.items.get(position).file);
            intent.putExtra("list_as_string",new Gson().toJson(adapter.items));
            intent.putExtra("position",position);
            adapter.context.startActivity(intent);
        }
    }
