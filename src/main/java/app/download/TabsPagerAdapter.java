package app.download;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.welravo.instafb.downloader.R;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Title order must match the pages in getItem: index 0 images, 1 videos, 2 downloads.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_2, R.string.tab_1, R.string.tab_3};
    public Context context;

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new StatusImagesFragment();
            case 1:
                return new StatusVideoFragment();
            case 2:
                return new StatusFragment();
            default:
                // Positions outside 0 to 2 yield null; getCount reports 3 pages, so the pager stays in
                // range while the two agree.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    // Back from the status screen: leaves it.
    public static void handleBackPressed(Activity activity) {
        activity.finish();
    }
}
