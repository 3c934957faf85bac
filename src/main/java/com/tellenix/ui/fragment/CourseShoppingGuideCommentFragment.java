/*
 * Shows the comment thread for one course's community feed and lets the user post a new comment to
 * it. newInstance stores the course in the arguments, and onCreateView reads it back with
 * readArguments before initViews builds the views. onFirstShow makes two independent async calls:
 * one loads the first page of comments into a new adapter, the other loads the feed item for its
 * comment count. Tapping the reply box opens a comment dialog whose button calls postComment,
 * which sends newComment and then refetches the list. Pulling up at the bottom appends the next
 * page, found through the last comment's nextPageUrl.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.ui.adapter.CommentAdapter;
import com.tellenix.ui.fragment.base.LazyLoadFragment;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.ui.widget.CommentEditText;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

/**
 * Builds on LazyLoadFragment, whose onFirstShow hook starts the network loads; the onVisible and
 * onHidden hooks are left empty.
 */
public class CourseShoppingGuideCommentFragment extends LazyLoadFragment {

    public final static String FRAGMENT_TAG = "CourseShoppingGuideCommentFragment";
    private View rootView;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Item count read from the layout manager on each bottom pull, then raised by the size of the
     * page that was appended.
     */
    private int itemCount;
    /**
     * List backing the CommentAdapter; later pages and new comments are added to this same list,
     * and notifyDataSetChanged makes the adapter show them.
     */
    private List<Comment> comments;
    private CourseShoppingGuideBean.CourseBean course;
    private TextView commentCountView;
    /**
     * Static, so tags set by one instance stay visible to every later instance; readArguments
     * overwrites it for each new course, clearing it when the course has no tags.
     */
    private static String[] tags;
    /**
     * Set when fetchFeedWithId completes; postComment raises its commentCount only if this is
     * non-null by then.
     */
    private FeedItem feedItem;
    /**
     * Dialog from the latest tap on the reply box; postComment finds its text field here, so this
     * must be set before postComment runs.
     */
    private AlertDialog dialog;
    /**
     * Created in onActivityCreated and filled by postComment with feed id, text and creator before
     * each post.
     */
    private Comment newComment;

    /**
     * The course is stored as a Serializable under FRAGMENT_TAG, and readArguments casts it back
     * using the same key.
     */
    public static CourseShoppingGuideCommentFragment newInstance(CourseShoppingGuideBean.CourseBean courseBean) {
        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_TAG, courseBean);
        CourseShoppingGuideCommentFragment fragment = new CourseShoppingGuideCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        EditText et_root_text = (EditText) rootView.findViewById(R.id.comm_reply_comment);
        LinearLayout ll_evaluate_group = (LinearLayout) rootView.findViewById(R.id.ll_evaluate_group);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_item_comment);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comments_count);
        TextView tv_join_qq = (TextView) rootView.findViewById(R.id.tv_join_qq);
        // With no group number the join label is hidden; otherwise it shows the label string
        // followed by the number.
        if (TextUtils.isEmpty(UserInfo.getInstance().getQq())) {
            tv_join_qq.setVisibility(View.GONE);
        } else {
            String text = getActivity().getString(R.string.qqGroup) + UserInfo.getInstance().getQq();
            SpannableString ss = new SpannableString(text);
            char[] data = text.toCharArray();
            ForegroundColorSpan fcsGreen = new ForegroundColorSpan(getResources().getColor(R.color.Main_text_click));
            // Colours from just after the first colon to the end of the text, e.g. for
            // "Group:12345" the colon is at 5 and the span covers indices 6 to 11; with no colon,
            // indexOf gives -1 and the whole string is coloured.
            ss.setSpan(fcsGreen, text.indexOf(":") + 1, data.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_join_qq.setText(ss);
            final String key = UserInfo.getInstance().getKey();
            // The click handler is attached only when a key exists, so with an empty key the label
            // is shown but does nothing on tap.
            if (!TextUtils.isEmpty(key)) {
                tv_join_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CounsellingRecorder.openQqGroup(getActivity(), key);
                    }
                });
            }
        }
        // Each child of the tag row must be a TextView. Tags fill the views in order; views past
        // the tag count become INVISIBLE and keep their space, e.g. 3 tags over 5 views fill 0–2
        // and hide 3–4. Tags past the view count are not shown.
        if (tags != null && tags.length != 0) {
            for (int i = 0; i < ll_evaluate_group.getChildCount(); i++) {
                TextView tv = (TextView) ll_evaluate_group.getChildAt(i);
                if (i < tags.length) {
                    tv.setText(tags[i]);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ll_evaluate_group.setVisibility(View.GONE);
        }
        et_root_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, and returning false lets the EditText still process
                // the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UserInfo userInfo = UserInfo.getInstance();
                    // Only a non-null user who is not logged in gets the login prompt; a null
                    // UserInfo falls through to the comment dialog, as a logged-in user does.
                    if (userInfo != null && !userInfo.hasLogin()) {
                        AppDialogs.showLoginDialog((Activity) getActivity(), null);
                    } else {
                        dialog = AppDialogs.showCommentDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postComment();
                                // Dismissed after postComment, which first reads the text field
                                // from this dialog.
                                dialog.dismiss();
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // course supplies the feed id used by onFirstShow and postComment.
        course = (CourseShoppingGuideBean.CourseBean) args.getSerializable(FRAGMENT_TAG);
        // The tag text is split on commas into the static array, e.g. "fast,clear" gives two tags;
        // an empty or null value sets tags to null, and initViews then hides the tag row.
        String commentTags = course.getTags();
        if (!TextUtils.isEmpty(commentTags))
            tags = commentTags.split(",");
        else
            tags = null;
    }

    public void postComment() {
        // If the field is not found, the empty-text check is skipped and newComment keeps whatever
        // text it held before.
        CommentEditText et_text = (CommentEditText) dialog.findViewById(R.id.cet_reply_comment);
        // Taps that come too quickly after the last one are dropped before any other check.
        if (com.tellenix.util.CollectionUtil.isFastDoubleClick()) {
            return;
        }
        // Checks run in this order: network first, then empty text; only if both pass is the
        // comment built and sent.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast("当前网络不可用", 0);
        } else if (et_text != null && TextUtils.isEmpty(et_text.getText())) {
            ToastUtil.showToast("评论内容不能为空", 0);
        } else {
            // The same newComment object is filled in again for every post.
            newComment.feedId = course.getFeedId();
            if (et_text != null) {
                newComment.text = et_text.getText().toString();
            }
            newComment.creator = EverStarApplication.communitySDK.getConfig().loginedUser;
            EverStarApplication.communitySDK.postComment(newComment, new Listeners.FetchListener<SimpleResponse>() {

                @Override
                public void onStart() {
                    // The spinner starts here and is turned off only in the refetch callback
                    // below.
                    refreshLayout.setRefreshing(true);
                }

                @Override
                public void onComplete(SimpleResponse response) {
                    Toast.makeText(getActivity(), "评论提交成功", Toast.LENGTH_SHORT).show();
                    // Clears the saved draft stored under "comm_content" once the post succeeds.
                    SpUtil.putString("comm_content", "");
                    if (feedItem != null) {
                        // The label is raised locally by one instead of being refetched, e.g. 12
                        // becomes 13.
                        commentCountView.setText(String.valueOf(++feedItem.commentCount));
                    }
                    Log.d("Test", response.toString());
                    // After a post, the feed's comments are fetched again so the new entry can be
                    // shown.
                    EverStarApplication.communitySDK.fetchFeedComments(course.getFeedId(), new Listeners.SimpleFetchListener<CommentResponse>() {
                        private Comment comment;

                        @Override
                        public void onComplete(CommentResponse o) {
                            // A null response, or one whose string form is empty, ends the
                            // callback here.
                            if (o == null || TextUtils.isEmpty(o.toString())) {
                                return;
                            }
                            List<Comment> comments = o.result;
                            if (CollectionUtil.isNotEmpty(comments)) {
                                if (recyclerView.getAdapter() == null) {
                                    // If no adapter exists yet, the whole fetched list is shown,
                                    // and the comments field is set to it.
                                    CourseShoppingGuideCommentFragment.this.comments = comments;
                                    recyclerView.setAdapter(new CommentAdapter(comments, EverStarApplication.communitySDK));
                                } else {
                                    // With an adapter already set, only the first fetched comment
                                    // is inserted at position 0 of the shared list, and the
                                    // adapter redraws all items.
                                    comment = comments.get(0);
                                    CourseShoppingGuideCommentFragment.this.comments.add(0, comment);
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            });


        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onFirstShow() {
        // Sets comments to the first page and builds a fresh adapter over it. Both this and the
        // feed call below set the count label, so the one that returns last decides what it shows.
        EverStarApplication.communitySDK.fetchFeedComments(course.getFeedId(), new Listeners.SimpleFetchListener<CommentResponse>() {
            @Override
            public void onComplete(CommentResponse commentResponse) {
                if (commentResponse == null || TextUtils.isEmpty(commentResponse.toString())) {
                    return;
                }
                comments = commentResponse.result;
                commentCountView.setText(String.valueOf(commentResponse.result.size()));
                CommentAdapter adapter = new CommentAdapter(comments, EverStarApplication.communitySDK);
                recyclerView.setAdapter(adapter);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        EverStarApplication.communitySDK.fetchFeedWithId(course.getFeedId(), new Listeners.FetchListener<FeedItemResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedItemResponse response) {
                feedItem = response.result;
                // Shows the feed's total commentCount, which can differ from the size of the first
                // page set above.
                commentCountView.setText(String.valueOf(feedItem.commentCount));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the Comment that postComment fills and sends.
        newComment = new Comment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
        // readArguments must run before initViews, which reads the static tags it sets.
        readArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only pulls from the bottom are enabled, and they load the next page.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // getItemCount returns 0 while no adapter is set, so nothing is fetched before the
                // first load completes.
                itemCount = recyclerView.getLayoutManager().getItemCount();
                if (itemCount > 0 && direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // The next page URL comes from the last item, e.g. with 20 items it is read
                    // from comments.get(19).
                    EverStarApplication.communitySDK.fetchNextPageData(comments.get(itemCount - 1).nextPageUrl, CommentResponse.class, new Listeners.FetchListener<CommentResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(CommentResponse response) {
                            List<Comment> list = response.result;
                            ToastUtil.showToast("评论已刷新", 0);
                            // itemCount grows by the page size, e.g. 20 + 10 = 30, but the next
                            // pull reads it again from the layout manager.
                            itemCount += list.size();
                            if (list.size() > 0) {
                                comments.addAll(list);
                            }
                            // Redraws and stops the spinner even when the page came back empty.
                            recyclerView.getAdapter().notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }
}
