/*
 * Opens the discussion feed for the current product by launching FeedDetailActivity with a feed id
 * of "circle_" plus the product type (type X gives "circle_X"). It then finishes at once, and
 * because it extends plain Activity it skips the base page's transitions and timing.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.global.EverStarApplication;

/**
 * 小圈子：当前题库的社区讨论（社区里每个题库一个 feed），打开它的评论页。
 */
public class UmengCircleActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UmengCircleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, FeedDetailActivity.class);
        intent.putExtra("feed_id", "circle_" + EverStarApplication.getCurrentProduct().getProductType());
        intent.putExtra("topicType", "小圈子");
        startActivity(intent);
        // Finishing right after the launch keeps this empty page out of the back stack.
        finish();
    }
}
