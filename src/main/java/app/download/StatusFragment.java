/*
 * Builds its view from image_fragment, then listSavedFiles fills a new StatusAdapter from the
 * files in DownloadUtils.saveDir and sets the empty-state layout. onResume rebuilds the list only
 * when the shared DownloadUtils.isDeleting flag is set. The inner adapter reaches back into this
 * fragment through its fragment field. The row listeners write uri, selectedPath and position
 * here, so these fields hold whatever the last tap set.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;
import app.helper.Helpers;

import java.io.File;
import java.util.ArrayList;

/**
 * Saved tab: lists the files the status savers copied into DownloadUtils.saveDir, one row each,
 * with open, share and delete.
 */
public class StatusFragment extends Fragment {
    /**
     * Written by ShareVideoListener; selectedPath and position by VideoItemClickListener.
     */
    public Uri uri;
    public String selectedPath;
    public int position;
    /**
     * Replaced by a new list on every listSavedFiles call, and the new adapter gets that same list
     * object.
     */
    public ArrayList<StatusImage> items;
    public StatusAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_fragment, container, false);
        noDataLayout = rootView.findViewById(R.id.nodata);
        emptyText = rootView.findViewById(R.id.text);
        recyclerView = rootView.findViewById(R.id.imgGridRecyclerView);
        // Rows stack vertically in a single column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs only after recyclerView and the empty-state views are found, since listSavedFiles
        // uses all of them.
        listSavedFiles();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WpSelectedImageActivity sets DownloadUtils.isDeleting after a delete: list the folder
        // again, and clear the flag so the next resume does not.
        if (DownloadUtils.isDeleting) {
            DownloadUtils.isDeleting = false;
            listSavedFiles();
        }
    }

    /**
     * Lists the files of DownloadUtils.saveDir into a new adapter, with the empty text when there
     * are none.
     */
    public void listSavedFiles() {
        items = new ArrayList<>();
        // listFiles returns null while the folder does not exist yet; the list then stays empty.
        File[] files = DownloadUtils.saveDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Subfolders are skipped. listFiles does not sort, so rows follow the order the
                // file system returns.
                if (files[i].isFile()) {
                    StatusImage item = new StatusImage();
                    item.path = files[i].getAbsolutePath();
                    item.name = files[i].getName();
                    item.selected = false;
                    items.add(item);
                }
            }
        }
        // Built with the column value 1, which the adapter passes on as the "type" extra when an
        // image is opened.
        adapter = new StatusAdapter(getActivity(), items, 1);
        recyclerView.setAdapter(adapter);

        // INVISIBLE keeps the empty layout's space reserved, unlike GONE.
        if (adapter.getItemCount() > 0)
            noDataLayout.setVisibility(View.INVISIBLE);
        else {
            noDataLayout.setVisibility(View.VISIBLE);
            emptyText.setText("No saved status yet.\n Save WhatsApp status images or videos to see them here.");
        }
    }

    /**
     * Rows of the saved files. A row opens the file (VideoItemClickListener), and its buttons share
     * (ShareVideoListener) or delete it (DeleteClickListener).
     */
    public class StatusAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<StatusImage> items;
        /**
         * Passed on as the "type" extra when an image is opened.
         */
        public int columns;
        /**
         * Captured when the adapter is built, so code holding only the adapter can still reach
         * this fragment.
         */
        public StatusFragment fragment = StatusFragment.this;

        public StatusAdapter(Context context, ArrayList<StatusImage> items, int columns) {
            this.context = context;
            this.items = items;
            this.columns = columns;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates item_downloadimage, which holds the thumbnail, name, share and
            // delete views.
            return new StatusViewHolder(Helpers.inflateView(parent, R.layout.item_downloadimage, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StatusViewHolder vh = (StatusViewHolder) holder;
            vh.nameView.setText(items.get(position).name);
            // Glide loads the thumbnail straight from the file path on every bind.
            Glide.with(context).load(new File(items.get(position).path)).into(vh.thumbnail);
            // New listeners on each bind capture the bind-time position, so a delete that shifts
            // rows needs the list rebuilt, as onResume does after DownloadUtils.isDeleting.
            vh.container.setOnClickListener(new VideoItemClickListener(this, position));
            vh.shareView.setOnClickListener(new ShareVideoListener(this, position));
            vh.deleteView.setOnClickListener(new DeleteClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * An inner, non-static class, so each holder keeps a reference to its enclosing adapter.
         */
        public class StatusViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameView;
            public ImageView shareView;
            public ImageView deleteView;
            public LinearLayout container;

            public StatusViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img);
                nameView = view.findViewById(R.id.item_img_name);
                shareView = view.findViewById(R.id.d_share);
                deleteView = view.findViewById(R.id.d_delete);
                container = view.findViewById(R.id.main_lay);
            }
        }
    }
}
