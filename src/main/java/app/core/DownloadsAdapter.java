/*
 * Binds the list of completed downloads to a RecyclerView. Each row shows the name with search
 * matches highlighted, an mm:ss duration, a Glide thumbnail and the size in MB, and gets share,
 * delete and open listeners that receive this adapter. Those listeners read and write its public
 * fields (context, host, videoUri, pendingUris, shareUri), so context must be set first, which
 * onCreateViewHolder does before any bind. requestDeletion launches the Android 11+ MediaStore
 * delete prompt for the URIs that DeleteClickListener collects.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadsAdapter extends RecyclerView.Adapter {

    /**
     * Holds the passed list by reference, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    public ArrayList<DownloadedFile> items;
    public Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Taken from the parent in onCreateViewHolder; it is null until the first row is created.
     */
    public Context context;
    /**
     * Empty means no highlighting. getHighlightedText searches a lowercased copy of the name, so
     * only a lowercase query can match.
     */
    public String searchQuery = "";
    public Uri shareUri;
    public List<Uri> pendingUris;
    public CompletedDownloadsFragment host;

    public DownloadsAdapter(ArrayList<DownloadedFile> downloads, final CompletedDownloadsFragment f) {
        items = downloads;
        host = f;
        // The host must already be attached to an activity, otherwise getActivity() returns null
        // and this line throws.
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ItemViewHolder holder = (ItemViewHolder) vh;

        final DownloadedFile item = items.get(position);

        if (searchQuery.length() > 0) {
            holder.name.setText(getHighlightedText(item.name, searchQuery));
        } else holder.name.setText(item.name);

        // Whole minutes, then the leftover seconds: 125,000 ms gives 2 and 125-120=5, shown as
        // "02:05". Minutes don't roll over at an hour, so 3,725,000 ms shows "62:05".
        long millis = item.duration;
        String durationString = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        holder.duration.setText(durationString);

       Glide.with(context).load(item.file.getPath()).centerCrop().placeholder(Color.BLUE).into(holder.thumbnail);

        DecimalFormat df2 = new DecimalFormat("0.00");
        // Converts bytes to MiB with two decimals, e.g. 5,242,880 bytes gives "5.00".
        String sizeMb = df2.format(item.size / (1024.00 * 1024.00));
        holder.totalSize.setText(sizeMb + "MB");

        // Each bind creates new listeners that hold this row's item and position.
        holder.shareButton.setOnClickListener(new ShareClickListener(this, item));
        holder.menuButton.setOnClickListener(new DeleteClickListener(this, item, position));
        holder.container.setOnClickListener(new VideoClickListener(this, position));

    }

    // Marks every match of the query (ignoring accents and case) in green.
    private CharSequence getHighlightedText(String value, String p){

    SpannableString spannableString;
    Spanned spanned = null;
    if (p != null && !p.equalsIgnoreCase("")) {
        // Accents are stripped (NFD, then combining marks removed) and the result is lowercased,
        // so "Café" matches "cafe". Offsets found in this copy are applied to the original value
        // and clamped to its length with Math.min.
        String asciiApproximate = Normalizer.normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        int startPos, endPos;

        asciiApproximate = asciiApproximate.toLowerCase();

        int offset = asciiApproximate.indexOf(p, 0);
        if (offset >=0) {
            spannableString = new SpannableString(value);
            while (offset >= 0) {
                startPos = Math.min(offset, value.length());
                endPos= Math.min(offset + p.length(), value.length());
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.GREEN);
                spannableString.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each search resumes at the end of the previous match, so matches never overlap:
                // "aa" in "aaaa" marks 0-2 and then 2-4.
                offset = asciiApproximate.indexOf(p, endPos);
            }
            spanned = spannableString;
        }
    }
    // With no query or no match, the plain string is returned.
    if(spanned != null)
        return spanned;
    else
        return value;
}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.complete_downloads_list_item, parent, false);

        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView totalSize;
        public ImageView thumbnail;
        public ImageView shareButton;
        public TextView duration;
        public ImageView menuButton;
        public LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.list_item_completed_tv_download_file_name);
            totalSize = (TextView) itemView.findViewById(R.id.list_item_completed_tv_total_size);
            thumbnail = (ImageView) itemView.findViewById(R.id.list_item_completed_iv_thumbnail);
            duration = (TextView) itemView.findViewById(R.id.list_item_completed_tv_video_length);
            menuButton = (ImageView) itemView.findViewById(R.id.list_item_completed_item_menu);
            shareButton = (ImageView) itemView.findViewById(R.id.item_share_lay);
            container = (LinearLayout) itemView.findViewById(R.id.complete_downloads_list_item_ll_comtainer);
        }
    }

    /**
     * Does nothing below Android 11. Otherwise it sets DownloadUtils.deleteStatus and starts the
     * system confirmation with request code 1231, which reaches the activity's onActivityResult.
     * The context must be an Activity, or the cast throws.
     */
    public void requestDeletion(Context context, List<Uri> pendingUris ) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(context.getContentResolver(), pendingUris);
            try {
                DownloadUtils.deleteStatus = 1;
                String adUnit = DownloadUtils.interstitialAdUnit;
                ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), 1231, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
