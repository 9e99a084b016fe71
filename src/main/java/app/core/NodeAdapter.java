/*
 * Binds each NodeModel to an item_tray bubble showing its story bucket owner's picture, loaded
 * with Glide, and the owner's name. A tap reports only the list position to the NodeClickListener,
 * which has to look the node up in the same list. The list is held by reference, so the caller
 * changes it and then notifies the adapter.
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
import com.welravo.instafb.downloader.data.NodeModel;

import app.helper.Helpers;

import java.util.ArrayList;

/**
 * The Facebook story buckets: one bubble per owner; a tap is handed to the NodeClickListener.
 */
public class NodeAdapter extends RecyclerView.Adapter<NodeAdapter.NodeViewHolder> {

    public Context context;
    public ArrayList<NodeModel> nodes;
    public NodeClickListener listener;

    /**
     * Receives the adapter position of a tapped bubble, not the node itself.
     */
    public interface NodeClickListener {
        void onItemGet(int position);
    }

    public NodeAdapter(Context context, ArrayList<NodeModel> nodes, NodeClickListener listener) {
        this.context = context;
        this.nodes = nodes;
        this.listener = listener;
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NodeViewHolder(Helpers.inflateView(viewGroup, R.layout.item_tray, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, final int position) {
        // Assumes every node has node data with an owner and a profile picture; a missing one
        // throws NullPointerException during binding.
        NodeModel.Owner owner = nodes.get(position).getNodeDataModel().getStory_bucket_owner();
        Glide.with(context).load(owner.getProfile_picture().getUri()).into(holder.thumbnail);
        holder.name.setText(owner.getName());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; if items are inserted or removed
                // without a rebind, the reported index can point at a different node.
                listener.onItemGet(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class NodeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public ImageView thumbnail;
        public TextView name;

        public NodeViewHolder(View view) {
            super(view);
            row = view.findViewById(R.id.tray_row);
            thumbnail = view.findViewById(R.id.tray_thumb);
            name = view.findViewById(R.id.tray_name);
        }
    }
}
