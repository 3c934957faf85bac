/*
 * Stand-in for the Umeng community UI's com.umeng.comm.ui.activities.FeedDetailActivity: the
 * comments of one feed (extra "feed_id") with a box to post a new one. Extras: "headerView"
 * (false hides the comment-count header), "topicType" (shown in the title). Its views are built
 * in code, since the SDK's layouts can't be had; the comments come from CommunitySDK.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen is built in code: a title, a comment count from fetchFeedWithId, the comments from
 * fetchFeedComments with a button that follows the last comment's nextPageUrl for older ones, and
 * a box whose post refetches everything. Unlike the SDK's screen, it shows only comments, not the
 * feed itself, and its plain text rows show a like count with no way to like.
 */
public class FeedDetailActivity extends Activity {
    private CommunitySDK sdk;
    private String feedId;
    private final List<Comment> comments = new ArrayList<>();
    private TextView countView;
    private LinearLayout listView;
    private Button moreButton;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedId = getIntent().getStringExtra("feed_id");
        String topicType = getIntent().getStringExtra("topicType");
        boolean showHeader = getIntent().getBooleanExtra("headerView", true);
        sdk = CommunityFactory.getCommSDK(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(TextUtils.isEmpty(topicType) ? "评论详情" : topicType + " · 评论");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        countView = new TextView(this);
        countView.setPadding(pad, 0, pad, pad);
        countView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        root.addView(countView);

        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        content.addView(listView);
        moreButton = new Button(this);
        moreButton.setText("加载更多");
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        content.addView(moreButton);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setHint("写评论...");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);

        setContentView(root);
        load();
    }

    /** Loads the newest page and the feed's comment count. */
    private void load() {
        sdk.fetchFeedComments(feedId, new Listeners.SimpleFetchListener<CommentResponse>() {
            @Override
            public void onComplete(CommentResponse response) {
                comments.clear();
                comments.addAll(response.result);
                moreButton.setVisibility(response.result.isEmpty() ? View.GONE : View.VISIBLE);
                render();
            }
        });
        sdk.fetchFeedWithId(feedId, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                countView.setText("共 " + response.result.commentCount + " 条评论");
            }
        });
    }

    private void loadMore() {
        if (comments.isEmpty()) {
            return;
        }
        sdk.fetchNextPageData(comments.get(comments.size() - 1).nextPageUrl, CommentResponse.class,
                new Listeners.SimpleFetchListener<CommentResponse>() {
                    @Override
                    public void onComplete(CommentResponse response) {
                        if (response.result.isEmpty()) {
                            moreButton.setVisibility(View.GONE);
                            Toast.makeText(FeedDetailActivity.this, "没有更多评论了", Toast.LENGTH_SHORT).show();
                        } else {
                            comments.addAll(response.result);
                            render();
                        }
                    }
                });
    }

    private void post() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Comment comment = new Comment();
        comment.feedId = feedId;
        comment.text = text;
        comment.creator = sdk.getConfig().loginedUser;
        sdk.postComment(comment, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                input.setText("");
                Toast.makeText(FeedDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                load();
            }
        });
    }

    private void render() {
        listView.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (Comment comment : comments) {
            TextView row = new TextView(this);
            String name = comment.creator != null ? comment.creator.name : "";
            row.setText(name + "  " + comment.createTime + "\n" + comment.text + "\n赞 " + comment.likeCount);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            listView.addView(row);
        }
    }
}
