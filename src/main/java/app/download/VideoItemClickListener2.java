package app.download;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

/**
 * Opens the player for the tapped video and passes it the whole list.
 */
public class VideoItemClickListener2 implements View.OnClickListener {
    public final StatusVideoAdapter holder;
    public final int position;

    public VideoItemClickListener2(StatusVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position must index holder.items, since both the path and the list passed below come
        // from it; the player starts at that index.
        Intent in1 = new Intent(holder.context, VideoActivitywp.class);
        in1.putExtra("Vplay", holder.items.get(position).path);
        //Convert list object to string
        String listSTring = new Gson().toJson(holder.items);
        //pass list as string
        in1.putExtra("list_as_string", listSTring);
        //pass current video position to the player
        in1.putExtra("position", position);
        //Start Activity
        holder.context.startActivity(in1);

    }
}
