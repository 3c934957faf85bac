/*
 * Shows a fixed list of caller-built views as pager pages and fills them from one shared progress
 * record. Position 0 gets a progress summary and every other position gets the course name and
 * description. setInfo must run before pages are instantiated, because instantiateItem reads info
 * without a check. Returning POSITION_NONE makes every notifyDataSetChanged rebuild the pages,
 * which re-reads the current info.
 */
package com.tellenix.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.MapTopViewPagerBean;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上部PagerAdapter
 *
 */
public class MapTopPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<View>();
    private MapTopViewPagerBean info;

    public MapTopPagerAdapter(List<View> v) {
        views = v;
    }

    public void setInfo(MapTopViewPagerBean info) {
        this.info = info;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored at that position, which is the same object instantiateItem added
        // and returned.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (position == 0) {
            TextView tvClassInfo = (TextView) view.findViewById(R.id.tv_class_info);
            TextView tvTopicInfo = (TextView) view.findViewById(R.id.tv_topic_info);
            // Example: name A, progress 40 and rank 60 give "A:已完成40% 超过60的学员"; a rank of 0 drops
            // the whole suffix.
            String classInfo = info.getClassName() + ":已完成" + info.getVideoClassProgress() + "%" +
                    (info.getVideoProgressRand() == 0 ? "" : " 超过" + info.getVideoProgressRand() + "的学员");
            // With 3 of 10 videos heard and a test count of 0, the text ends after the count and
            // three spaces; the test part appears only when the test count is non-zero.
            String topicInfo = "已听章节 " + info.getVideoOverCount() + "/" + info.getVideoCount() + "   " +
                    (info.getTestCount() == 0 ? "" : "已完成测试" + info.getTestOverCount() + "/" + info.getTestCount());
            tvClassInfo.setText(classInfo);
            tvTopicInfo.setText(topicInfo);
        } else {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
            String title = info.getClassName();
            String describle = info.getClassDesc();
            tvTitle.setText(title);
            tvDescribe.setText(describle);
        }
        container.addView(view);
        return view;
    }

}
