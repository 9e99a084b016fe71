package app.download;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

/**
 * Opens the player for the tapped video and passes it the whole list.
 */
public class VideoItemClickListener2 implements View.OnClickListener {
    public final StatusVideoAdapter adapter;
    public final int position;

    public VideoItemClickListener2(StatusVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position must index adapter.items, since both the path and the list passed below come
        // from it; the player starts at that index.
        Intent intent = new Intent(adapter.context, VideoActivitywp.class);
        intent.putExtra("Vplay", adapter.items.get(position).path);
        //Convert list object to string
        String listString = new Gson().toJson(adapter.items);
        //pass list as string
        intent.putExtra("list_as_string", listString);
        //pass current video position to the player
        intent.putExtra("position", position);
        //Start Activity
        adapter.context.startActivity(intent);

    }
}
