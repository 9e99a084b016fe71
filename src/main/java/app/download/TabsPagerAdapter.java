package app.download;

import android.content.Context;

import c.p.c.c0;
import c.p.c.j0;
import c.p.c.m_2;

import com.welravo.instafb.downloader.R;

public class TabsPagerAdapter extends j0 {
    /**
     * Title order must match the pages in l: index 0 images, 1 videos, 2 downloads.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_2, R.string.tab_1, R.string.tab_3};
    public Context context;

    public TabsPagerAdapter(c0 fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int d(Object object) {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return -2;
    }

    @Override
    public CharSequence e(int position) {
        // Generate title based on item position
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public m_2 l(int position) {
        switch (position) {
            case 0:
                return new StatusImagesFragment();
            case 1:
                return new StatusVideoFragment();
            case 2:
                return new DownloadImageFragment();
            default:
                // Positions outside 0 to 2 yield null; c reports 3 pages, so the pager stays in
                // range while the two agree.
                return null;
        }
    }

    @Override
    public int c() {
        // Show 3 total pages.
        return 3;
    }
}
