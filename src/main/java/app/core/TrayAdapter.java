/*
 * Binds each TrayModel's user to an item_tray bubble with a Glide-loaded profile picture and the
 * username. Each row gets a TrayClickListener that receives this adapter and the row position. The
 * constructor's listener is stored in a public field for that click handler to reach, since
 * TrayListener itself declares nothing.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.data.TrayModel;

import app.helper.Helpers;

import java.util.List;

/**
 * The story tray: one bubble per user; a tap loads that user's stories (TrayClickListener).
 */
public class TrayAdapter extends RecyclerView.Adapter<TrayAdapter.TrayViewHolder> {

    public Context context;
    public List<TrayModel> trays;
    public TrayListener listener;

    public interface TrayListener {
    }

    public TrayAdapter(Context context, List<TrayModel> trays, TrayListener listener) {
        this.context = context;
        this.trays = trays;
        this.listener = listener;
    }

    @Override
    public TrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TrayViewHolder(Helpers.inflateView(viewGroup, R.layout.item_tray, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TrayViewHolder holder, int position) {
        // Assumes each tray has a user; a null one throws NullPointerException while binding.
        TrayModel.User user = trays.get(position).getUser();
        Glide.with(context).load(user.getProfile_pic_url()).into(holder.thumbnail);
        holder.name.setText(user.getUsername());
        // A new listener on each bind carries the bind-time position, so rows have to be rebound
        // when the list shifts.
        holder.row.setOnClickListener(new TrayClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return trays.size();
    }

    public static class TrayViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public ImageView thumbnail;
        public TextView name;

        public TrayViewHolder(View view) {
            super(view);
            row = view.findViewById(R.id.tray_row);
            thumbnail = view.findViewById(R.id.tray_thumb);
            name = view.findViewById(R.id.tray_name);
        }
    }
}
