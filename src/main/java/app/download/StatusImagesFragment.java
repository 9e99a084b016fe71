/*
 * First tab of the status screen. It lists the image files in the WhatsApp status folder on
 * external storage and shows them in a two-column grid, or an empty-state message when none are
 * found. Each view creation rebuilds the shared static list from the folder, and
 * StatusPagerAdapter later reads that list for full-screen paging.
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

public class StatusImagesFragment extends Fragment {

    /**
     * Static so StatusPagerAdapter can read the same list; each call to onCreateView below assigns a fresh
     * list here.
     */
    public static ArrayList<StatusImage> statusImages;
    /**
     * Holds the folder listing from the last onCreateView; stays null if the folder was never
     * listed.
     */
    public File[] files;
    public File statusDir;
    public ImageAdapter gridAdapter;
    public RecyclerView recyclerView;
    public File whatsappStatusDir;
    public StatusImagesFragment() {
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        // The path is fixed at construction from the external storage root; onCreateView uses it
        // only if storage is mounted.
        whatsappStatusDir = new File(root + "/Whatsapp/Media/.Statuses/");

        String root2 = String.valueOf(Environment.getExternalStorageDirectory());
        File file1 = new File(root2 + "/statussaver/StatusImages/");

    }

    public RelativeLayout noDataLayout;
    public TextView emptyText;
    /**
     * Hold the path and name of the last file examined in the loop.
     */
    public String filePath, fileName;

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);
        noDataLayout = rootView.findViewById(R.id.nodata);
        emptyText = rootView.findViewById(R.id.text);
        statusImages = new ArrayList<>();
        // statusDir is only assigned while external storage is mounted; otherwise it stays null and
        // the list stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            statusDir = new File(whatsappStatusDir + File.separator);
        }
        if (statusDir != null && statusDir.isDirectory()) {
            // listFiles returns null on an I/O error, which the next check turns into an empty
            // list.
            files = statusDir.listFiles();
            if (files != null) {
                new StringBuilder().append(files.length).append("");
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    // The suffix test is case-sensitive, so "IMG.JPG" is skipped while "IMG.jpg"
                    // is added; other files such as videos are left out.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                        StatusImage videoImage = new StatusImage();
                        videoImage.path = filePath;
                        videoImage.name = fileName;
                        videoImage.selected = false;
                        statusImages.add(videoImage);
                    }
                }
            }
        }
        recyclerView = rootView.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gridAdapter = new ImageAdapter(getContext(), statusImages, 72);
        recyclerView.setAdapter(gridAdapter);

        // The empty-state layout is hidden when at least one image was found; otherwise it stays
        // as inflated and only its message is set.
        if (gridAdapter.getItemCount() > 0)
            noDataLayout.setVisibility(View.INVISIBLE);
        else {
            emptyText.setText("First you seen WhatsApp Status images.\n You have no seen Images yet.");
        }
        return rootView;
    }
}
