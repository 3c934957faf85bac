/*
 * Lists the chapters of one ClassMapBean.MapVideoDetail in a vertical RecyclerView inside a
 * ChangingFaces container, which shows its empty view when there are no chapters. newInstance
 * stores the detail under "DATA1", and onCreate restores it, so it is set before onCreateView
 * reads it.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.adapter.ClassMapAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.ui.viewholder.TopSpacingItemDecoration;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

public class MapVideoFragment extends BaseMvpFragment {
    private RecyclerView chapterList;

    /**
     * Restored from the arguments in onCreate; onCreateView depends on it being non-null.
     */
    private ClassMapBean .MapVideoDetail data;

    public MapVideoFragment() {}

    public static MapVideoFragment newInstance(ClassMapBean.MapVideoDetail data) {
        Bundle args = new Bundle();
        args.putSerializable("DATA1",data);
        MapVideoFragment fragment = new MapVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ClassMapBean.MapVideoDetail) getArguments().getSerializable("DATA1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        View root = inflater.inflate(R.layout.item_map_viewpager_recycler, null);
        ChangingFaces faces = (ChangingFaces) root.findViewById(R.id.cf_map_video);
        // The list lives inside the ChangingFaces success view, so it is looked up there rather
        // than on the root.
        chapterList = (RecyclerView) faces.getView(ViewStatus.SuccessView).findViewById(R.id.rv_map_video);
        chapterList.setHasFixedSize(true);
        // Only the visible face depends on the chapters. The adapter below is still attached when
        // the list is empty.
        if (CollectionUtil.isEmpty(data.getChapters())) {
            faces.showEmptyView();
        } else {
            faces.showContentView();
        }
        chapterList.setLayoutManager(new LinearLayoutManager(getContext()));
        chapterList.setItemAnimator(new DefaultItemAnimator());
        // The host is cast to MapActivity, so this fragment can only be shown inside that
        // activity.
        ClassMapAdapter adapter = new ClassMapAdapter(data, (MapActivity) getActivity());
        chapterList.setAdapter(adapter);
        // Adds a 10-dp top gap to each item; ActivityUtils.dipToPx converts it to pixels.
        chapterList.addItemDecoration(new TopSpacingItemDecoration(ActivityUtils.dipToPx(getContext(), 10.0F)));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
