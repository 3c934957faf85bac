package com.tellenix.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tellenix.bean.TabBean;
import com.sytatia.escode.R;

import java.util.List;

/**
 * Tab strip of the course map: one tab per class, titled with the class name; a locked class
 * shows a lock icon until {@link #unlockTab(int)}. Tabs and the map pager follow each other.
 */
public class MapTabLayout extends TabLayout {

    public MapTabLayout(Context context) {
        super(context);
    }

    public MapTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Links the strip to the pager and titles tab i with tabs.get(i); the pager must hold one page
     * per tab bean.
     */
    public void setupWithViewPager(ViewPager viewPager, List<TabBean> tabs) {
        // Setup builds the tabs from the pager's adapter, so the titles and icons below must be
        // set after it or they would be replaced.
        setupWithViewPager(viewPager);
        // More than 4 tabs scroll; up to 4 tabs share the width.
        setTabMode(tabs.size() > 4 ? MODE_SCROLLABLE : MODE_FIXED);
        for (int i = 0; i < tabs.size(); i++) {
            TabBean bean = tabs.get(i);
            Tab tab = getTabAt(i);
            tab.setText(bean.getTitle());
            if (bean.isLocked()) {
                tab.setIcon(R.drawable.ic_map_tab_lock);
            }
        }
    }

    /**
     * Selects the tab at position; before {@link #setupWithViewPager(ViewPager, List)} there is none
     * and the pager's current page is selected by the setup.
     */
    public void setCurrentTab(int position) {
        Tab tab = getTabAt(position);
        // A position with no tab is ignored.
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Removes the lock icon of the tab at position.
     */
    public void unlockTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            // An unlocked tab keeps no icon. A position with no tab is ignored.
            tab.setIcon(null);
        }
    }
}
