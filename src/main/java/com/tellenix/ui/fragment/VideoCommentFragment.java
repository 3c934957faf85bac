/*
 * Shows the comments on one course's feed. newInstance puts the course into the arguments and
 * splits its comma-separated tags into a static array. onCreateView reads the course back and
 * wires the views, then onViewCreated starts three separate community SDK requests: the first page
 * of comments, the feed item for its comment count, and further pages on a bottom swipe. Touching
 * the input box opens either a login prompt or a comment dialog, whose submit button calls
 * submitComment to post the text, raise the count and prepend the newest comment from a refetch.
 * comments is the list handed to CommentAdapter; the paging and posting callbacks add to it and
 * then call notifyDataSetChanged.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.tellenix.bean.VideoDetail.CourseBean;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.adapter.CommentAdapter;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.ui.widget.CommentEditText;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

public class VideoCommentFragment extends Fragment {
    private View rootView;//根视图，所有UI控件都以该View为容器布局
    private RecyclerView commentList;
    private CourseBean course;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Item count read from the layout manager at each bottom swipe; the paging callback adds the
     * new page size to it, but the next swipe reads it afresh.
     */
    private int itemCount;
    private List<Comment> comments;
    /**
     * The comment dialog opened by the last touch on the input; submitComment looks its input view
     * up here, so it must only be called while this dialog is set.
     */
    private AlertDialog dialog;
    /**
     * Created once in onActivityCreated and reused for every submission; each post overwrites
     * feedId and creator, and overwrites text when the input view exists.
     */
    private Comment newComment;
    /**
     * Set when fetchFeedWithId completes; until then it is null, and a successful post leaves the
     * count label unchanged.
     */
    private FeedItem feedItem;
    private TextView commentCountView;
    /**
     * Static, so every instance shares it: each newInstance call overwrites it, and initViews
     * shows the tags of whichever course was passed most recently; null when that course has no
     * tags.
     */
    private static String[] tags;


    /**
     * The course is stored under its class's simple name, the same key readArguments reads.
     * Example: tags "a,b" give the array {"a","b"}, while a null or empty tag string gives null.
     */
    public static VideoCommentFragment newInstance(CourseBean course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CourseBean.class.getSimpleName(), course);
        VideoCommentFragment fragment = new VideoCommentFragment();
        fragment.setArguments(bundle);
        String tagStr = course.getTags();
        if(!TextUtils.isEmpty(tagStr)){
          tags=  tagStr.split(",");
        } else {
            tags = null;
        }

        return fragment;
    }

    /**
     * Must run after rootView is inflated; it sets refreshLayout and commentCountView, which
     * onViewCreated and the network callbacks use afterwards.
     */
    private void initViews() {

        EditText editText = (EditText) rootView.findViewById(R.id.comm_reply_comment);
        LinearLayout labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_evaluate_group);
        commentList = (RecyclerView) rootView.findViewById(R.id.rc_item_comment);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comments_count);


        TextView tv_join_qq = (TextView) rootView.findViewById(R.id.tv_join_qq);
        // With no group number saved the row is hidden and never gets a click listener.
        if (TextUtils.isEmpty(UserInfo.getInstance().getQq())) {
            tv_join_qq.setVisibility(View.GONE);
        } else {
            String text = getActivity().getString(R.string.qqGroup) + UserInfo.getInstance().getQq();
            SpannableString ss = new SpannableString(text);
            char[] chars = text.toCharArray();
            // Colours everything after the first colon: with the colon at index 5 of a
            // 12-character text the span covers 6 to 12. With no colon indexOf gives -1, so the
            // span starts at 0 and colours the whole text.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Main_text_click)), text.indexOf(":") + 1, chars.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_join_qq.setText(ss);

            final String key = EverStarApplication.userInfo.getKey();
            // The key is read once here and captured, so the click is wired only when a key
            // already exists at view creation.
            if (!TextUtils.isEmpty(key)) {
                tv_join_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CounsellingRecorder.start(getActivity(), key);

                    }
                });
            }

        }


        //初始化显示各课标签
        if (tags == null || tags.length == 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            // Walks the children that already exist in the layout, casting each to TextView: with
            // 3 children and 2 tags, children 0 and 1 get text and child 2 becomes INVISIBLE, so
            // it still keeps its space.
            for (int i = 0; i < labelLayout.getChildCount(); i++) {
                TextView tv = (TextView) labelLayout.getChildAt(i);
                if (i < tags.length) {
                    tv.setText(tags[i]);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        }

        //输入框弹出对话框
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UserInfo userInfo = UserInfo.getInstance();

                    // Only a present, logged-out user gets the login prompt; a null UserInfo falls
                    // through to the comment dialog.
                    if (userInfo != null && !userInfo.hasLogin()) {
                        AppDialogs.showLoginDialog((Activity) getActivity(), null);
                    } else {
                        // The dialog is stored before any click can happen, so the submit listener
                        // can dismiss it and submitComment can read its input.
                        dialog = AppDialogs.showCommentDialog(getActivity(), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                submitComment();
                                dialog.dismiss();
                            }
                        });
                    }
                }

                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });

    }

    /**
     * 解析Arguments
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments course stays null, and onViewCreated needs it for the feed id, so
        // instances should come from newInstance.
        if (bundle != null) {
            course = (CourseBean) bundle.getSerializable(CourseBean.class.getSimpleName());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
        // readArguments must come before initViews, and both before onViewCreated, which reads
        // course and refreshLayout.
        readArguments();
        initViews();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an upward pull at the bottom triggers this layout, and it is used as load-more.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        refreshLayout.setDistanceToTriggerSync(100);  //修改上拉刷新触发距离
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                itemCount = commentList.getLayoutManager().getItemCount();
                // Nothing is fetched while the list is empty; the spinner is just stopped on that
                // path.
                if (itemCount > 0 && direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // The last loaded comment carries the URL of the next page; with 20 items
                    // loaded, comments.get(19).nextPageUrl is fetched.
                    EverStarApplication.communitySDK.fetchNextPageData(comments.get(itemCount - 1).nextPageUrl, CommentResponse.class, new Listeners.FetchListener<CommentResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(CommentResponse commentResponse) {
                            List<Comment> moreComments = commentResponse.result;
                            ToastUtil.show("评论已刷新", 0);
                            // An empty page still notifies the adapter and stops the spinner,
                            // leaving the list as it was.
                            itemCount = itemCount + moreComments.size();

                            if (moreComments.size() > 0) {
                                comments.addAll(moreComments);
                            }

                            commentList.getAdapter().notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        }
                    });

                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // This request and fetchFeedWithId below run independently and both write the count label,
        // so whichever completes last decides what it shows: the size of the first page or the
        // feed's commentCount.
        EverStarApplication.communitySDK.fetchFeedComments(course.getFeedId(), new Listeners.SimpleFetchListener<CommentResponse>() {
            @Override
            public void onComplete(CommentResponse response) {

                // The adapter is created only here, or in the post callback when none exists yet;
                // until then itemCount reads 0 and bottom swipes fetch nothing.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    comments = response.result;
                    commentCountView.setText(String.valueOf(response.result.size()));
                    CommentAdapter commentAdapter = new CommentAdapter(comments, EverStarApplication.communitySDK);
                    commentList.setAdapter(commentAdapter);
                    commentList.getAdapter().notifyDataSetChanged();
                }

            }
        });
        EverStarApplication.communitySDK.fetchFeedWithId(course.getFeedId(), new Listeners.FetchListener<FeedItemResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedItemResponse feedItemResponse) {
                feedItem = feedItemResponse.result;
                commentCountView.setText(String.valueOf(feedItem.commentCount));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        newComment = new Comment();


    }


    //提交评论
    public void submitComment() {

        // The text comes from the dialog opened in onTouch, not from the fragment's own EditText.
        CommentEditText input = (CommentEditText) dialog.findViewById(R.id.cet_reply_comment);

        // When isFastClick reports true the call does nothing; otherwise the checks run in order,
        // network first and then empty text.
        if (!CollectionUtil.isFastClick()) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show("当前网络不可用", 0);
            } else if (input != null && TextUtils.isEmpty(input.getText())) {
                ToastUtil.show("评论内容不能为空", 0);
            } else {
                newComment.feedId = course.getFeedId();
                if (input != null) {
                    newComment.text = input.getText().toString();
                }

                //输入用户信息
                newComment.creator = EverStarApplication.communitySDK.getConfig().loginedUser;
                EverStarApplication.communitySDK.postComment(newComment, new Listeners.FetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse simpleResponse) {
                        Toast.makeText(getActivity(), "评论提交成功", Toast.LENGTH_SHORT).show();
                        SpUtil.putString2("comm_content", "");  //清空数据
                        if (feedItem != null) {
                            // Pre-increments, so the stored count and the label change together;
                            // for example 7 becomes 8 in both.
                            commentCountView.setText(String.valueOf(++feedItem.commentCount));
                        }
                        Log.d("Test", simpleResponse.toString());

                        // Refetches the first page instead of using the post response. If no
                        // adapter exists yet the whole page becomes the list; otherwise only the
                        // page's first item is inserted at position 0.
                        EverStarApplication.communitySDK.fetchFeedComments(course.getFeedId(), new Listeners.SimpleFetchListener<CommentResponse>() {

                            private Comment newComm;

                            @Override
                            public void onComplete(CommentResponse response) {
                                if (response != null && !TextUtils.isEmpty(response.toString())) {
                                    List<Comment> data = response.result;
                                    if (CollectionUtil.isNotEmpty(data)) {
                                        if (commentList.getAdapter() == null) {
                                            comments = data;
                                            CommentAdapter commentAdapter = new CommentAdapter(comments, EverStarApplication.communitySDK);
                                            commentList.setAdapter(commentAdapter);
                                        } else {
                                            newComm = data.get(0);
                                            comments.add(0, newComm);
                                            commentList.getAdapter().notifyDataSetChanged();
                                        }

                                    }
                                    // The spinner started in onStart is stopped only here, and
                                    // only when the refetch returns a non-null response.
                                    refreshLayout.setRefreshing(false);
                                }

                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }
        }
    }

}
