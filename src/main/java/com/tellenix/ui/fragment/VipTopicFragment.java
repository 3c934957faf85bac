/*
 * Lists the exams and tests of one chapter, picked by the PageSet in the arguments, and reacts to
 * a clicked test by opening it or a purchase or share dialog. fetchFirstData loads the chapter
 * through ResourceParser, fills each test's totals and progress from the database, and replaces
 * exams. onFirstLoadSuccess then hands exams to the adapter, sets the activity title and can
 * scroll to a saved group and child. The adapter redraws in onResume and on an EventBus VIP event,
 * with registration tied to onCreateView and onDestroyView.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.tellenix.business.ResourceParser;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.database.DBAdapter;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.task.UserLoginTask;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.adapter.ExamListAdapter;
import com.tellenix.ui.animation.ThemedAlertDialog;
import com.tellenix.ui.fragment.base.ExpandableListFragment;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipTopicFragment extends ExpandableListFragment implements ExpandableListView.OnChildClickListener {
    public static final String TAG = "VIPTopicFragment";

    private PageSet pageSet;
    private String title;
    private boolean shareClicked;
    /**
     * Filled by fetchFirstData and given to the adapter both at creation and in
     * onFirstLoadSuccess.
     */
    private List<Exam> exams = new ArrayList<>();
    /**
     * Optional target row: x is the group index and y the child index within it; null skips the
     * scroll.
     */
    private Point position;

    public static VipTopicFragment newInstance(PageSet pageSet, Point position) {
        Bundle args = new Bundle();
        VipTopicFragment fragment = new VipTopicFragment();
        args.putSerializable("PageSet", pageSet);
        // Stored as a Parcelable, which Point implements, and read back in onCreateView under the
        // same key.
        args.putParcelable("DATA2", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        return new ExamListAdapter(exams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChanged(UserLoginTask.LoginEvent loginEvent) {
        // Only the ISVIP event redraws rows, so they reflect the user's new status; other login
        // events are ignored, as is any event before the adapter exists.
        if (loginEvent == UserLoginTask.LoginEvent.ISVIP && adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    protected void onFirstLoadSuccess() {
        // The exams are passed to the adapter before super.onFirstLoadSuccess, so the base class's
        // success handling sees the loaded list.
        if (adapter instanceof ExamListAdapter) {
            ((ExamListAdapter) adapter).setExams(exams);
        }
        super.onFirstLoadSuccess();
        FragmentActivity activity = getActivity();
        if (null != activity)
            activity.setTitle(title);
        if (null != position) {
            // Expands group position.x and selects child position.y after 600 ms; any exception
            // there, for example from an index past the loaded data, is logged instead of thrown.
            expandableListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        expandableListView.expandGroup(position.x);
                        expandableListView.setSelectedChild(position.x, position.y, true);
                    } catch (Exception e) {
                        LogUtil.error(TAG, e);
                    }
                }
            }, 600);
        }

    }

    @Override
    public Object fetchFirstData() {

        // This count of questions for the PageSet's value goes into the title, which
        // onFirstLoadSuccess applies to the activity.
        int totalCount = (int) DBAdapter.countQuestionsByMainItem(getActivity(),
                pageSet.getValue());

        title = "（共" + totalCount + "题）";

        try {
            ResourceParser parser = ResourceParser.getInstance(getActivity());
            List<?> chapters = parser.loadChapters();

            // The chapter is chosen by the enum's ordinal, so the order of PageSet constants must
            // match the order of parsed chapters. An index past the list or a non-Chapter entry
            // throws and lands in the catch below.
            Chapter chapter = (Chapter) chapters.get(pageSet.ordinal());

            if (null != chapter) {
                List<Exam> tempExams = chapter.getExams();
                for (Exam exam : tempExams) {
                    for (Test test : exam.getTests()) {
                        // For each test this sets the last visited topic info, the total count,
                        // and then exam and practice info built from door bells tagged
                        // PageSet.FreeTopic.
                        test.setHasChapterTopicInfo(TopicDataOperater.getLastTopicInfoByZone(getActivity(), String.valueOf(test.getId())));

                        int totalNumbers = DBAdapter.countTestNumbers(getActivity(), test.getId());
                        test.setTotal(totalNumbers);


                        HasChapterTopicDoorBell examInfoDoorBell = new HasChapterTopicDoorBell(test.getId(), test.getName()
                                , exam.getName(), PageSet.FreeTopic, TopicMode.Exam);
                        test.setHasChapterTopicInfo(TopicDataOperater.getLastTopicInfoByZone(getContext(), String.valueOf(test.getId())));
                        test.setExamInfo(TopicDataHelper.loadExamInfo(getContext(), examInfoDoorBell));

                        HasChapterTopicDoorBell practiceDoorBell = new HasChapterTopicDoorBell(test.getId(), test.getName()
                                , exam.getName(), PageSet.FreeTopic, TopicMode.Practice);
                        test.setPracticeInfo(TopicDataHelper.loadPracticeInfo(getContext(), practiceDoorBell));

                    }
                }
                // exams is cleared and refilled only after every test is filled, so an exception
                // midway leaves its previous contents in place.
                exams.clear();
                exams.addAll(tempExams);
            }

        } catch (Exception e) {
            // On any failure the error is logged, a toast is shown and the current exams, possibly
            // empty, are returned.
            LogUtil.error(getClass(), e);
            ToastUtil.show("ChapterInfo解析错误");
        }

        return exams;
    }

    @Override
    public CharSequence getEmptyText() {
        return "题目正在更新中";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

        expandableListView.setDividerHeight(0);
        expandableListView.setBackgroundResource(R.color.GrayBackground);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, final View view,
                                int groupPosition, final int childPosition, long id) {

        // The row's role is the tag stored on its right-hand icon view; without a tag the click is
        // reported as unhandled.
        final TopicRole topicRole = (TopicRole) view.findViewById(R.id.tb_right).getTag();
        if (null == topicRole)
            return false;
        // Default and Pay offer a VIP purchase dialog, Share offers a share-to-unlock dialog, and
        // Taste, Free and VIP open the test directly.
        switch (topicRole.getTopicRoleType()) {
            case Default:
            case Pay:
                new ThemedAlertDialog.ThemedBuilder(getActivity())
                        .setMessage("购买VIP，更多精选题目，即可拥有，提分尽在指尖！")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startActivity(getActivity(), TopicPayActivity.class);

                    }
                }).show();
                break;
            case Share:
                shareClicked = true;
                final String message = topicRole.getMessage();
                final int topicSetId = topicRole.getTopicSetId();
                final int requireShareCount = topicRole.getRequireShareCount();


                // The message states the required share count and the role's message. The button
                // colors are changed through the window after show(), since the buttons are looked
                // up there by their ids.
                Window window = new AlertDialog.Builder(getActivity())
                        .setTitle("分享解锁")
                        .setMessage("分享到" + requireShareCount + "个" + message.concat("解锁本套试题"))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Shares through FreeTopicFragment's static helper, passing the role and
                        // its set id.
                        FreeTopicFragment.shareTopic(getActivity(), message, topicRole, topicSetId);
                    }
                }).show().getWindow();
                Button button1 = (Button) window.findViewById(android.R.id.button1);
                button1.setTextColor(getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));

                Button button2 = (Button) window.findViewById(android.R.id.button2);
                button2.setTextColor(getResources().getColor(R.color.gray));


                break;
            case Taste:
            case Free:
            case VIP:
                Test test = (Test) adapter.getChild(groupPosition, childPosition);
                String year = Calendar.getInstance().get(Calendar.YEAR) + "年";
                Exam exam = (Exam) adapter.getGroup(groupPosition);
                // Example: an exam with score 0 gets 600, and one with score 90 keeps 90.
                int pastTime = (exam.getScore() == 0) ? 600 : exam.getScore();
                // Bundles the year text, the page-set label, that value, fixed texts and numbers,
                // and the test and exam identity for TopicModeActivity.
                TopicModeDoorBell topicModeDoorBell = new TopicModeDoorBell(year, pageSet.getStr(getContext()),
                        pastTime, "示例书院", 400L, 400L, test.getId(), test.getName(), exam.getName());
                TopicModeActivity.start(getActivity(), topicModeDoorBell);
                break;
        }
        // Every case with a role counts as handled, the dialog cases included.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each recreated view registers
        // exactly once.
        EventBus.getDefault().register(this);
        // Read before super.onCreateView, so pageSet and position are set before fetchFirstData
        // and onFirstLoadSuccess use them.
        pageSet = (PageSet) getArguments().getSerializable("PageSet");
        position = getArguments().getParcelable("DATA2");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the current data whenever the fragment resumes, without fetching
        // again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
