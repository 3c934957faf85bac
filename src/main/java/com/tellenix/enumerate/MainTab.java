/*
 * Defines the main screen's bottom tabs, each with an index, a name string resource and an icon
 * selector. Only Mine overrides getSelectedResIcon, so the other tabs return 0 from it.
 */
package com.tellenix.enumerate;

import com.sytatia.escode.R;

public enum  MainTab {
    TopicLib(0, R.string.Main_TopicLib,R.drawable.selector_main_topiclib),
    Video(1, R.string.Main_Video,R.drawable.selector_main_video),
    Live(2, R.string.Main_Live,R.drawable.selector_main_live),
    News(3, R.string.Main_News,R.drawable.selector_main_news),
    Mine(4, R.string.Main_Mine,R.drawable.selector_main_mine) {
        @Override
        public int getSelectedResIcon() {
            return R.drawable.selector_main_mine_selected;
        }
    },;

    /**
     * Stored separately from ordinal() but equal to it in declaration order, 0 to 4.
     */
    private int idx;
    private int resName;
    private int resIcon;

    MainTab(int idx, int resName, int resIcon) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public int getIdx() {
        return this.idx;
    }

    public int getResIcon() {
        return this.resIcon;
    }

    public int getResName() {
        return this.resName;
    }

    /**
     * Default for tabs without their own selected icon; only Mine returns a resource.
     */
    public int getSelectedResIcon(){
        return 0;
    }
}
