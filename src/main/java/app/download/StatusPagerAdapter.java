package app.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welravo.instafb.downloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the status images, one full image per page.
 */
public class StatusPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Holds the list object present when this adapter is built; a later rebuild of the fragment's
     * static list is not seen here.
     */
    public ArrayList<StatusImage> statuses = StatusImagesFragment.statusImages;

    public StatusPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key because instantiateItem returns the inflated view itself as that key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imagePager;
        View itemView = inflater.inflate(R.layout.storypager_adapter_item, container, false);
        // Locate the ImageView in the item layout
        imagePager = (ImageView) itemView.findViewById(R.id.getimageview);
        // Load the status image at this position into the ImageView

        Glide.with(context).load(new File(statuses.get(position).path)).fitCenter().into(imagePager);
        // The view is added here and removed in destroyItem; both must use the same container.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the container
        container.removeView((LinearLayout) object);

    }
}
