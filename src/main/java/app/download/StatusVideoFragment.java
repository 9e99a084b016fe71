/*
 * Fragment that lists status videos in a two-column grid. When its view is created, it scans the
 * statuses folder on external storage, wraps each path containing ".mp4" as an unselected
 * StatusImage, and hands the list to a StatusVideoAdapter; if none are found, it shows an empty
 * message. The scan runs once per view creation, so new files appear only when the view is
 * rebuilt.
 */
package app.download;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.welravo.instafb.downloader.R;

import java.io.File;
import java.util.ArrayList;

public class StatusVideoFragment extends Fragment {


    public ArrayList<StatusImage> mediaItems;
    public StatusVideoAdapter adapter;
    public File[] files;
    public TextView emptyText;
    public RelativeLayout emptyLayout;
    public RecyclerView recyclerView;
    public File statusDir;
    public View rootView;

    /**
     * The hidden statuses folder under the primary external storage root.
     */
    public File statusPath = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.video_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.video_list);

        emptyLayout = rootView.findViewById(R.id.nodata);
        emptyText = rootView.findViewById(R.id.text);


        // statusDir stays null when storage is not mounted; the null check below then skips the
        // scan, leaving an empty list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            statusDir = new File(String.valueOf(statusPath) + File.separator);
        }

        mediaItems = new ArrayList<>();
        if (statusDir != null && statusDir.isDirectory()) {
            // listFiles returns null on an I/O error or when the directory cannot be read, which
            // is why the result is checked.
            files = statusDir.listFiles();

            if (files != null) {
                new StringBuilder().append(files.length).append("");
                for (int i = 0; i < files.length; i++) {
                    String absolutePath = files[i].getAbsolutePath();
                    files[i].getName();
                    // The match is case-sensitive and looks for ".mp4" anywhere in the path, not
                    // only at its end.
                    if (absolutePath.contains(".mp4")) {
                        StatusImage item = new StatusImage();
                        item.path = absolutePath;
                        item.selected = false;
                        mediaItems.add(item);
                    }
                }
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new StatusVideoAdapter(getContext(), mediaItems);
        recyclerView.setAdapter(adapter);

        // The empty layout is hidden only when there are items; otherwise it stays visible with
        // the message set below.
        if (adapter.getItemCount() > 0) {

            emptyLayout.setVisibility(View.INVISIBLE);


        } else {

            emptyText.setText("First you seen WhatsApp Status video.\n You have not seen video yet.");
        }


        return rootView;
    }
}
