/*
 * Backs a view pager with exactly two fragment pages; the titles come from tabTitles by the same
 * index.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The two tabs of AllDownloadActivity: 0 downloaded videos, 1 downloaded images.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static final String[] tabTitles = new String[]{"Videos", "Images"};
    public Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0..1 throws ArrayIndexOutOfBoundsException; getCount keeps the pager
        // within that range.
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the images page, and a new fragment is created each
        // time the pager asks.
        if (position == 0) {
            return new CompletedDownloadsFragment();
        }
        return new DownloadedImagesFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
