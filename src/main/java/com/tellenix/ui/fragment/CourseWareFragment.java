/*
 * Shows a course's materials as an expandable list of groups and items, and opens a clicked item
 * in a paged browser. The bean given to newInstance travels in the arguments, is read back in
 * onCreateView, and then feeds both the adapter and the click handler. A click flattens every item
 * of every group into page nodes and finds the clicked item's index. It hands both to
 * Browser2Activity and restyles the clicked row's icons.
 */
package com.tellenix.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.oblelio.ccvideo.R;
import com.tellenix.bean.CourseWareBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.adapter.CourseWareExpandableAdapter;
import com.tellenix.ui.fragment.base.ExpandableListFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseWareFragment extends ExpandableListFragment implements ExpandableListView.OnChildClickListener {

    /**
     * Set only in onCreateView, from the arguments; it stays null if the "data" entry is absent or
     * of another type.
     */
    private CourseWareBean courseWare;
    /**
     * Rebuilt on each child click as the flat list of pages, in group order, that the browser
     * receives.
     */
    private ArrayList<Browser2DoorBell.PageNode> pageNodes = new ArrayList<>();


    public static CourseWareFragment newInstance(CourseWareBean courseWareBean) {
        Bundle args = new Bundle();
        CourseWareFragment fragment = new CourseWareFragment();
        args.putSerializable("data", courseWareBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        return new CourseWareExpandableAdapter(courseWare.getList());
    }

    @Override
    public Object fetchFirstData() {
        return "date";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no groups the list is hidden and no click listener is attached.
        if (courseWare.getList().isEmpty()) {
            expandableListView.setVisibility(View.GONE);
        } else {
            expandableListView.setOnChildClickListener(this);
            expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

            expandableListView.setDividerHeight(0);
            expandableListView.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CourseWareBean.ListBean.ItemsBean itemsBean = (CourseWareBean.ListBean.ItemsBean) adapter.getChild(groupPosition, childPosition);
        itemsBean.setHasClick(true);
        // position of the clicked item among all items of all groups
        int selectedIndex = 0;
        boolean findSelectedResource = true;
        // Cleared first so that repeated clicks don't append the same pages again to the previous
        // click's list.
        pageNodes.clear();
        for (CourseWareBean.ListBean listBean : courseWare.getList()) {
            for (CourseWareBean.ListBean.ItemsBean bean : listBean.getItems()) {
                CourseWareBean basepath = courseWare;
                // Each page URL is the course base path joined directly to the item's URL, with no
                // separator added.
                pageNodes.add(new Browser2DoorBell.PageNode(basepath.getBasepath() + bean.getUrl(), bean.getTitle()));
                // The index counts the items before the first one whose URL equals the clicked
                // item's URL; after that match the flag stays false and counting stops. Example:
                // with groups [A, B] and [C], clicking C gives pages A, B, C and index 2. If two
                // items share a URL, the first of them is selected.
                if (findSelectedResource && !bean.getUrl().equals(itemsBean.getUrl())) {
                    selectedIndex++;
                } else {
                    findSelectedResource = false;
                }
            }
        }
        Browser2DoorBell browser2DoorBell = new Browser2DoorBell(pageNodes, selectedIndex);
        Browser2Activity.start(getActivity(), browser2DoorBell);
        // After the browser is started, the clicked row's right and left-center icons switch to
        // their selected look, so the row layout must contain both ids.
        ImageView viewById = (ImageView) v.findViewById(com.sytatia.escode.R.id.tb_right);
        viewById.setImageResource(com.sytatia.escode.R.drawable.ic_ppt_selected);
        ImageView viewById1 = (ImageView) v.findViewById(com.sytatia.escode.R.id.tb_left_center);
        viewById1.setImageResource(com.sytatia.escode.R.drawable.circle_solid_blue);
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Serializable data = arguments.getSerializable("data");
        // Read before calling super.onCreateView, so courseWare is set before onActivityCreated
        // and onChildClick use it.
        if (data instanceof CourseWareBean) {
            courseWare = (CourseWareBean) data;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
