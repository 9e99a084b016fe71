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

import c.p.c.m_2;

import com.welravo.instafb.downloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the image files in the status folder on external storage and shows them in a two-column
 * grid.
 */
public class StatusImagesFragment extends m_2 {

    /**
     * Static so StatusPagerAdapter can read the same list; each call to R below assigns a fresh
     * list here.
     */
    public static ArrayList<StatusImage> statusImages;
    public File[] files;
    public File statusDir;
    public ImageAdapter gridAdapter;
    public RecyclerView recyclerView;
    public File whatsappStatusDir;
    public StatusImagesFragment() {
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        // Built once per instance from the external storage root.
        whatsappStatusDir = new File(root + "/Whatsapp/Media/.Statuses/");

        String root2 = String.valueOf(Environment.getExternalStorageDirectory());
        File file1 = new File(root2 + "/statussaver/StatusImages/");

    }

    public RelativeLayout noDataLayout;
    public TextView emptyText;
    public String filePath, fileName;

    public View rootView;

    @Override
    public void O(Bundle savedInstanceState) {
        super.O(savedInstanceState);

    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);
        noDataLayout = rootView.findViewById(R.id.nodata);
        emptyText = rootView.findViewById(com.bumptech.glide.R.id.text);
        statusImages = new ArrayList<>();
        // statusDir is only assigned while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            statusDir = new File(whatsappStatusDir + File.separator);
        }
        if (statusDir.isDirectory()) {
            files = statusDir.listFiles();
            new StringBuilder().append(files.length).append("");
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    // Only these four lowercase extensions are kept; the match is case-sensitive,
                    // so a name ending in ".JPG" is skipped.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                        StatusImage videoImage = new StatusImage();
                        videoImage.path = filePath;
                        videoImage.name = fileName;
                        // Every listed image starts unselected.
                        videoImage.selected = false;
                        statusImages.add(videoImage);
                    }
                }
            }
        }
        recyclerView = rootView.findViewById(R.id.imgGridRecyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(j(), 2);
        recyclerView.setLayoutManager(layoutManager);
        gridAdapter = new ImageAdapter(j(), statusImages, 72);
        recyclerView.setAdapter(gridAdapter);

        // The empty-state layout stays visible, with the message below, only when no image was
        // listed.
        if (gridAdapter.a() > 0)
            noDataLayout.setVisibility(View.INVISIBLE);
        else {
            emptyText.setText("First you seen WhatsApp Status images.\n You have no seen Images yet.");
        }
        return rootView;
    }
}
