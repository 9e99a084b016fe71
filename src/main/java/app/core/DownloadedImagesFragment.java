/*
 * Shows the image files saved in DownloadUtils.imageDir as a list, newest first, each row with its
 * name, size, thumbnail and click listeners for delete, share and the row itself. LoadFilesTask
 * does the loading: onPreExecute replaces fileItems with an empty list, doInBackground lists,
 * sorts and fills it, and onPostExecute either installs a new FileAdapter or shows the empty
 * layout. The fragment stores itself in DownloadUtils.imagesFragment when its view is created, and
 * it reloads on resume only if DownloadUtils.isDeleting was set. On newer Android, deletion goes
 * through a MediaStore delete request, and onActivityResult then drops the entry at
 * DownloadUtils.selectedPosition.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.download.StatusImage;
import app.helper.Helpers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadedImagesFragment extends Fragment {

    public static final int NO_OFFSET = 0;
    public ArrayList<StatusImage> fileItems;
    public Uri mediaUri;
    public Uri pendingUri;
    public List<Uri> pendingUris;
    public FileAdapter adapter;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public View rootView;

    public DownloadedImagesFragment() {
        this.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one deletion causes exactly one reload here.
        if (DownloadUtils.isDeleting) {
            DownloadUtils.isDeleting = false;
            new LoadFilesTask(DownloadUtils.imageDir).execute(new String[]{""});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.welravo.instafb.downloader.R.layout.all_download_image, container, false);
        DownloadUtils.imagesFragment=this;
        recyclerView = (RecyclerView) rootView.findViewById(com.welravo.instafb.downloader.R.id.all_download_rcy);
        emptyLayout = (LinearLayout) rootView.findViewById(com.welravo.instafb.downloader.R.id.llNobookmark);
        // The empty string argument is ignored by doInBackground; the directory comes from the
        // constructor.
        new LoadFilesTask(DownloadUtils.imageDir).execute(new String[]{""});
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code. It shows the success toast and removes the entry
        // at DownloadUtils.selectedPosition, so that index must still match the current list.
        Toast.makeText(getActivity(), "Delete Successfully", Toast.LENGTH_SHORT).show();
        fileItems.remove(DownloadUtils.selectedPosition);
        this.adapter.notifyDataSetChanged();
    }

    public void requestDelete(Context context, List<Uri> list) {
        // Only Android 11 (API 30) and later build a delete request; on earlier versions the
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            IntentSender intentSender = MediaStore.createDeleteRequest(context.getContentResolver(), list).getIntentSender();
            try {
                // deleteStatus becomes 2 before the system confirmation opens; 1231 is the request
                // code the result comes back with.
                DownloadUtils.deleteStatus = 2;
                ((Activity) context).startIntentSenderForResult(intentSender, 1231, (Intent) null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    public class LoadFilesTask extends AsyncTask<String,String,String> {
        public File directory;

        public LoadFilesTask(File file) {
            this.directory = file;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The list is replaced on the UI thread before the background fill, so a reload starts
            // empty instead of appending to the old entries.
            fileItems = new ArrayList<>();
        }

        @Override
        public String doInBackground(String... strings) {
            File[] files = this.directory.listFiles();
            // listFiles gives null for a missing or unreadable directory. In that case, or with no
            // files, the list stays empty and onPostExecute shows the empty layout.
            if (files == null || files.length <= 0) {
                return null;
            }
            if (files.length > 1) {
                // Sorted newest first by last-modified time, using FileDateComparator.
                Arrays.sort(files, new FileDateComparator(this));
            }
            for (int i = 0; i < files.length; i++) {
                StatusImage fileItem = new StatusImage();
                fileItem.path=(files[i].getPath());
                fileItem.name=(files[i].getName());
                fileItem.selected=(false);
                // Adds to the fragment's list directly from the background thread; the adapter is
                // only created after this finishes.
                DownloadedImagesFragment.this.fileItems.add(fileItem);
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            // The returned string is ignored; the choice between list and empty layout rests only
            // on the list size.
            if (DownloadedImagesFragment.this.fileItems.size() > 0) {
                DownloadedImagesFragment.this.recyclerView.setVisibility(View.VISIBLE);
                DownloadedImagesFragment.this.emptyLayout.setVisibility(View.GONE);
                // A grid with one column, so rows stack like a vertical list. A new adapter is
                // built on every load.
                DownloadedImagesFragment.this.recyclerView.setLayoutManager(new GridLayoutManager(DownloadedImagesFragment.this.getContext(), 1));
                DownloadedImagesFragment.this.adapter = new FileAdapter(DownloadedImagesFragment.this.getContext(), DownloadedImagesFragment.this.fileItems, 72);
                DownloadedImagesFragment.this.recyclerView.setAdapter(DownloadedImagesFragment.this.adapter);
                return;
            }
            DownloadedImagesFragment.this.recyclerView.setVisibility(View.GONE);
            DownloadedImagesFragment.this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public class FileAdapter extends RecyclerView.Adapter {
        public DownloadedImagesFragment fragment = DownloadedImagesFragment.this;
        public Context context;
        public int columnWidth;
        public ArrayList<StatusImage> items;


        public FileAdapter(Context context2, ArrayList<StatusImage> arrayList, int columnWidth2) {
            context = context2;
            columnWidth = columnWidth2;
            items = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FileViewHolder(Helpers.inflateView(viewGroup, com.welravo.instafb.downloader.R.layout.item_downloadimage, viewGroup, false));
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            StatusImage fileItem = items.get(position);
            String path = fileItem.path;

            File file = new File(path);
            String name = file.getName();
            if (name != null && !name.isEmpty()) {
               fileViewHolder.nameText.setText(name);
            }
            if (path != null) {
                // Size in bytes; the thresholds below pick the unit
                long length = file.length();
                TextView sizeText = fileViewHolder.sizeText;
                StringBuilder sb = Helpers.newBuilderFrom("");
                int offset = DownloadedImagesFragment.NO_OFFSET;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String sizeFormat = "";
                float f = (float) length;
                // Example: 2,621,440 bytes is at least 1,048,576 (1 MiB) but below 1,073,741,824
                // (1 GiB), so it shows 2621440 / 1048576 = 2.50 Mb; 512 bytes shows 0.50 Kb. Sizes
                // of 1 TiB or more match no branch and show an empty string.
                if (f < 1048576.0f) {
                    sizeFormat = (decimalFormat.format((double) (f / 1024.0f)) + " Kb");
                } else if (f < 1.0737418E9f) {
                    sizeFormat=(decimalFormat.format((double) (f / 1048576.0f)) + " Mb");
                } else if (f < 1.0995116E12f) {
                    sizeFormat=(decimalFormat.format((double) (f / 1.0737418E9f)) + " Gb");
                }
                sizeText.setText(sb.append(sizeFormat).toString());
                // Glide loads the thumbnail from the file on disk into the row's image view.
                Glide.with(context).load(new File(path)).into(fileViewHolder.thumbnail);
                // Each listener keeps the position from this bind, so it refers to the row as it
                // stood when bound.
                fileViewHolder.deleteButton.setOnClickListener(new DeleteClickListener2(this, position));
                fileViewHolder.mainLayout.setOnClickListener(new ImageClickListener(this, position));
                fileViewHolder.shareButton.setOnClickListener(new ShareClickListener3(this, position));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView sizeText;
            public ImageView thumbnail;
            public ImageView shareButton,deleteButton;
            public LinearLayout mainLayout;

            public FileViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(com.welravo.instafb.downloader.R.id.img);
                this.thumbnail = (ImageView) view.findViewById(com.welravo.instafb.downloader.R.id.img);
                this.sizeText = (TextView) view.findViewById(com.welravo.instafb.downloader.R.id.item_img_duration);
                this.nameText = (TextView) view.findViewById(com.welravo.instafb.downloader.R.id.item_img_name);
                this.shareButton = (ImageView) view.findViewById(com.welravo.instafb.downloader.R.id.d_share);
                this.deleteButton = (ImageView) view.findViewById(com.welravo.instafb.downloader.R.id.d_delete);
                this.mainLayout = (LinearLayout) view.findViewById(com.welravo.instafb.downloader.R.id.main_lay);
            }
        }


    }
}
