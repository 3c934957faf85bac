package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellenix.global.AppProductManager;
import com.umeng.comm.ui.activities.FeedDetailActivity;

/**
 * 学员圈：当前考试科目在友盟社区里的讨论帖，帖子和回复由社区 SDK 显示和提交。
 */
public class UmengCircleActivity extends FeedDetailActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, UmengCircleActivity.class);
        starter.putExtra("feed_id", "circle_" + AppProductManager.getCurrentProduct().getProductType());
        starter.putExtra("topicType", "学员圈");
        context.startActivity(starter);
    }
}
