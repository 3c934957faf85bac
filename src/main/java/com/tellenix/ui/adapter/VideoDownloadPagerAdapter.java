/*
 * Supplies the two tabs of the download screen, one for downloaded videos and one for videos still
 * downloading. Each fragment is paired with a string resource for its title, and the title is
 * resolved through the activity.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.ui.fragment.VideoDownloadedFragment;
import com.tellenix.ui.fragment.VideoDownloadingFragment;
import com.sytatia.escode.R;

import java.util.Arrays;
import java.util.List;

public class VideoDownloadPagerAdapter extends FragmentPagerAdapter {

    private VideoDownloadActivity activity;

    public VideoDownloadPagerAdapter(VideoDownloadActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Both fragments are created once, when this field initializer runs right after super(fm).
     * getItem hands back those same instances on every call.
     */
    List<Pair<Integer, Fragment>> pages = Arrays.asList(
            new Pair<Integer, Fragment>(R.string.downlowned, VideoDownloadedFragment.newInstance()),
            new Pair<Integer, Fragment>(R.string.downloading, VideoDownloadingFragment.newInstance())
    );

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up from its string resource each time the pager asks for it.
        return activity.getString(pages.get(position).first);
    }
}
