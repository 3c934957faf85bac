/*
 * Shows the video course screen: onCreate only inflates activity_video_course and adds no views,
 * listeners or data.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;

import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.sytatia.escode.R;

/**
 * 展示视频课程的Activity
 */
public class VideoCourseActivity extends UsageTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course);
    }
}
