/*
 * Shows the chapters and videos of one course category at a time, taken from a category list
 * passed in the arguments, and hands a tapped video to the hosting activity. onCreateView binds
 * the views, reads the arguments and sets up the list, while the first category is only drawn on
 * first show through refreshCategory. refreshCategory swaps the adapter's chapters and, after a
 * 200 ms delay, expands the chapter holding the current video. The fields chapters and
 * selectedCategoryIndex are shared by the click listeners and the category dialog, so positions
 * always refer to the category on screen. The host activity must implement DataSource.DataItem,
 * because getData casts it and both the current video id and playback go through it.
 */
package com.tellenix.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.ui.adapter.CourseShoppingGuideAdapter;
import com.tellenix.ui.callback.DataSource;
import com.tellenix.ui.fragment.base.LazyLoadFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseShoppingGuideListFragment extends LazyLoadFragment implements DataSource.DataHolder {
    /**
     * One adapter lives for the whole fragment; refreshCategory gives it new chapters and setTitle
     * moves its highlight.
     */
    private final CourseShoppingGuideAdapter adapter = new CourseShoppingGuideAdapter();
    /**
     * Chapters of the category on screen, empty until refreshCategory assigns the selected
     * category's list; the click listeners turn list positions back into beans through it.
     */
    List<CourseShoppingGuideBean.VideoCategory.ChaptersBean> chapters = new ArrayList<>();
    private ArrayList<CourseShoppingGuideBean.VideoCategory> categories;
    @BindView(R.id.expandablelistview)
    ExpandableListView mExpandableListView;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_category_title)
    TextView mTvCategoryTitle;

    /**
     * The list is stored as a Serializable under "DATA1", the same key loadArguments reads it back
     * from.
     */
    public static CourseShoppingGuideListFragment newInstance(ArrayList<CourseShoppingGuideBean.VideoCategory> categories) {

        Bundle args = new Bundle();
        CourseShoppingGuideListFragment fragment = new CourseShoppingGuideListFragment();
        args.putSerializable("DATA1", categories);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        // Assumes arguments exist, so the fragment has to be built through newInstance.
        categories = (ArrayList<CourseShoppingGuideBean.VideoCategory>) getArguments().getSerializable("DATA1");
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onFirstShow() {
        // Drawing is deferred until the fragment is first shown; selectedCategoryIndex is still 0
        // then, so the first category appears.
        refreshCategory();
    }

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist, container, false);

        // Views must be bound before initViews touches them, and arguments loaded before
        // onFirstShow reads categories.
        unbinder = ButterKnife.bind(this, view);
        loadArguments();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls the view fields, which is why the delayed runnable in expandCurrentVideo
        // checks the list for null.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        mExpandableListView.setAdapter(adapter);
        // Passing null removes the default expand arrow from the group rows.
        mExpandableListView.setGroupIndicator(null);

        mExpandableListView.setBackgroundColor(Color.TRANSPARENT);
        mExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index straight into chapters because the adapter was given that same
                // list in refreshCategory.
                final CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean child = chapters.get(groupPosition).getVideos().get(childPosition);
                VideoInfo videoInfo = child.buildVideoInfo();
                videoInfo.setCourseId(child.getCourseId()).setUnitId(child.getUnitId())
                        .setChapterId(child.getChapterId());
                videoInfo.setVideoPlayRole(VideoPlayRole.convert(child.getRole()));
                // The host decides whether to play the video; only when it returns true does the
                // highlight move to this video.
                boolean result = getData().onVideoState(false, videoInfo, true);
                if (result) {
                    setTitle(child.getPolyvId());
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        mLlTop.setOnClickListener(view -> showCategoryDialog());
    }

    private void showCategoryDialog() {
        List<String> lst = new ArrayList<>();
        // Names are added in category order, so row i in the dialog is categories.get(i).
        for (CourseShoppingGuideBean.VideoCategory category : categories) {
            lst.add(category.getParentName());
        }

        ListView lvCategory = new ListView(getContext());
        lvCategory.setAdapter(new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, lst));
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setTitle(R.string.chooseCourse);
        dialog.setContentView(lvCategory);
        dialog.show();
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the category already shown does not reload it.
                if (i != selectedCategoryIndex) {
                    selectedCategoryIndex = i;
                    refreshCategory();
                }

            }
        });
    }

    /**
     * Index into categories of the shown category, 0 until the user picks another one in the
     * dialog.
     */
    private int selectedCategoryIndex;

    private void refreshCategory() {
        // For example, picking row 2 out of three categories shows the third category's name and
        // chapters.
        mTvCategoryTitle.setText(categories.get(selectedCategoryIndex).getParentName());
        mLlTop.setVisibility(View.VISIBLE);
        // The host's description is treated as the polyvId of the current video, so that row is
        // highlighted.
        adapter.setSelectedPolyvId(getData().getDescription());
        // The assignment inside the call keeps the chapters field and the adapter pointing at the
        // same list.
        adapter.setChapters(chapters = categories.get(selectedCategoryIndex).getChapters());
        expandCurrentVideo();
    }

    private void expandCurrentVideo() {
        // Runs 200 ms later on mainHandler, when the view may already be unbound.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CollectionUtil.isEmpty(chapters)) {
                        // Both start at 0, so if no video matches, the first chapter is expanded
                        // and no child is selected.
                        int groupPosition = 0;
                        int selectedChildIndex = 0;
                        // the last chapter containing the current video wins
                        for (int j = 0; j < chapters.size(); j++) {
                            CourseShoppingGuideBean.VideoCategory.ChaptersBean category = chapters.get(j);
                            for (int i = 0; i < category.getVideos().size(); i++) {
                                // With chapters A[v1, v2] and B[v3] and description v3, this ends
                                // with groupPosition 1 and selectedChildIndex 0.
                                if (TextUtils.equals(category.getVideos().get(i).getPolyvId(), getData().getDescription())) {
                                    groupPosition = j;
                                    selectedChildIndex = i;
                                    break;
                                }
                            }
                        }
                        if (mExpandableListView != null) {
                            mExpandableListView.expandGroup(groupPosition, true);
                            // A match on a chapter's first video only expands the group, since
                            // child 0 is never selected here.
                            if (selectedChildIndex != 0)
                                mExpandableListView.setSelectedChild(groupPosition, selectedChildIndex, true);
                            // Set again on each refresh, replacing the earlier listener.
                            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // With a single chapter, group clicks are consumed so that
                                    // chapter stays expanded; otherwise the default toggle runs.
                                    if(chapters.size() == 1){
                                        return true;
                                    }else {
                                        return false;
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the delayed work is logged and dropped instead of crashing
                    // the UI thread.
                    LogUtil.error(getClass(), e);
                }
            }
        }, 200);
    }

    @Override
    public DataSource.DataItem getData() {
        // Throws ClassCastException if the host activity does not implement DataSource.DataItem.
        return (DataSource.DataItem) getActivity();
    }

    @Override
    public void setTitle(String pov) {
        // Invalidating makes the list redraw its rows so the highlight follows the new polyvId.
        adapter.setSelectedPolyvId(pov);
        adapter.notifyDataSetInvalidated();
    }
}
