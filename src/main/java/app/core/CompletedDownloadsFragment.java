/*
 * Lists the video files found in the app's folder under the public Downloads directory, newest
 * first, in a RecyclerView through DownloadsAdapter. onCreateView loads the files at once if both
 * storage permissions are held. Otherwise it shows a rationale dialog or requests the permissions,
 * and onRequestPermissionsResult loads the files once the read permission is granted.
 * loadDownloads rebuilds the downloads list and the adapter together, so both are only set after
 * it has run. onActivityResult relies on that when it drops the entry at
 * DownloadUtils.pendingDeletePosition.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravo.instafb.downloader.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public  class CompletedDownloadsFragment extends Fragment  {

    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public ArrayList<DownloadedFile> downloads;
    public DownloadsAdapter adapter;
    public Context context;

    static {
        new ArrayList<>();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no Animation for this fragment's transitions.
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_completed1, container, false);


        // The static DownloadUtils.downloadsFragment always points at the fragment whose view was built most
        // recently.
        DownloadUtils.downloadsFragment = this;
        emptyView = view.findViewById(R.id.completed_download_empty_view_container);

        context = getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView = view.findViewById(R.id.rv_downlaods_completed);
        recyclerView.setLayoutManager(layoutManager);
        // Both read and write storage must be granted to load; if either is missing, control falls
        // to the rationale or request branches below.
        if (ContextCompat.checkSelfPermission(getActivity(),"android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
            loadDownloads();
            // downloads cannot be null here, because loadDownloads assigns a new list before doing
            // anything else.
            if (downloads.isEmpty()){

                emptyView.setVisibility(View.VISIBLE);

            }



        } else if ( ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),"android.permission.READ_EXTERNAL_STORAGE")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Read Permittion required")
                    .setMessage("To Load data from internal storge the read permittion should be allowed")
                    .setPositiveButton("ok", new PermissionRetryListener(this))
                    .setNegativeButton("cancel", new DismissClickListener(this))
                    .create()
                    .show();
        }else {
            // Request code 1001 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        }

        return  view;
    }

 public void loadDownloads() {
        // The folder is the public Downloads directory plus the name from R.string.download_dirc,
        // for example Download/ followed by that name.
        String completedDownloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() +"/"+ requireContext().getString(R.string.download_dirc);
        File folder = new File(completedDownloadsPath);


        downloads = new ArrayList<>();
        DownloadedFile downloadedFile;
       // listFiles returns null when the folder does not exist or cannot be listed, and the next
       // check treats that like an empty folder.
       File[] completedFiles =  folder.listFiles();

       if (completedFiles != null && completedFiles.length > 0){
           // Sorts by lastModified in descending order: a file modified at 2000 ms comes before
           // one at 1000 ms, because compare returns -1 when the first file is newer; equal times
           // return 0.
           Arrays.sort( completedFiles, new Comparator<File>() {
               @Override
               public int compare(File f1, File f2) {
                   return f1.lastModified()<f2.lastModified() ? 1 : (f1.lastModified()>f2.lastModified() ? -1 : 0);
               }
           });
           for (File file : completedFiles){
               Context context = getActivity();
               // The type is guessed from the file name's extension alone, so clip.mp4 gives a
               // video type and is examined, while an unknown extension yields null and the file
               // is skipped.
               String mimeType = URLConnection.guessContentTypeFromName(file.getName());
               downloadedFile = null;
               if (mimeType != null && mimeType.contains("video")){
                  try {
                      // Create a new MediaMetadataRetriever object
                      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                      retriever.setDataSource(context, Uri.fromFile( file));

                      String CoverImg = file.getAbsolutePath();
                      // The duration metadata is a string of milliseconds; if the key is absent,
                      // parseLong throws and the catch below drops the file, as it does for any
                      // retriever failure.
                      long duration =Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                      retriever.release();
                      downloadedFile = new DownloadedFile(file, file.getName(), (int) file.length(),CoverImg ,duration

                      );


                  }catch (Exception error){

                  }


               }
               // Only videos whose metadata was read successfully reach the list; every other file
               // leaves downloadedFile null.
               if ( downloadedFile != null){
                   downloads.add(downloadedFile);
               }
           }

       }
        // A new adapter is built on every load and replaces the one the RecyclerView held before.
        adapter = new DownloadsAdapter(downloads,this);
        recyclerView.setAdapter(adapter);

       // A missing folder, an empty folder and a folder with no readable video all end here with
       // the empty view shown.
       if (downloads == null || downloads.size() == 0){

            emptyView.setVisibility(View.VISIBLE);

       }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result codes are not consulted; the entry removed is the one at
        // DownloadUtils.pendingDeletePosition, so that index must be set before the delete request
        // starts.
        Toast.makeText(getActivity(),"Delete Successfully", Toast.LENGTH_SHORT).show();


        downloads.remove(DownloadUtils.pendingDeletePosition);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1001){
            // Only the first result, the read permission, decides whether the downloads are
            // loaded.
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(),"Permittion Granted",Toast.LENGTH_SHORT).show();
                loadDownloads();
            }else {

                // Uses the context field that onCreateView set from getActivity.
                Toast.makeText(context,"Permittion denied downlaods cannot be loaded",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }
}
