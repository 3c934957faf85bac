/*
 * Shows one test's details and offers two ways to work through it. The TopicModeDoorBell passed in
 * by start fills the toolbar title and three summary lines. Tapping a list row turns the row
 * position into a TopicMode and opens Topic3Activity with a HasChapterTopicDoorBell built from the
 * same test. This page never calls finish on a row tap, so pressing back in the question page
 * returns here.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.ExerciseTypeAdapter;
import com.sytatia.escode.R;

/**
 * 选择做题方式：试题练习或试题测试，然后进入做题页面。
 */
public class TopicModeActivity extends UsageTrackingActivity {
    /**
     * Intent key that start writes and onCreate reads; the value must be the same
     * TopicModeDoorBell instance type.
     */
    private static final String BELL_KEY = "DATA1";
    /**
     * Row order matters: position 0 is mapped to practice and every other position to exam in the
     * click handler.
     */
    private static final String[] EXERCISE_TYPES = {"试题练习", "试题测试"};

    private TopicModeDoorBell doorBell;

    public static void start(Activity activity, TopicModeDoorBell doorBell) {
        Intent intent = new Intent(activity, TopicModeActivity.class);
        intent.putExtra(BELL_KEY, doorBell);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_mode);
        // The page assumes this extra is present; a launch without start would leave doorBell null
        // at the next line.
        doorBell = (TopicModeDoorBell) getIntent().getSerializableExtra(BELL_KEY);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(doorBell.getGroupName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_test_name)).setText(doorBell.getTestName());
        ((TextView) findViewById(R.id.tv_test_source)).setText(
                getString(R.string.topic_mode_source, doorBell.getYear(), doorBell.getPageSetName(), doorBell.getSchool()));
        ((TextView) findViewById(R.id.tv_test_count)).setText(
                getString(R.string.topic_mode_count, doorBell.getJoinCount(), doorBell.getPassCount(), doorBell.getExamSeconds() / 60));

        ListView listView = (ListView) findViewById(R.id.lv_exercise_type);
        listView.setAdapter(new ExerciseTypeAdapter(this, R.layout.item_exercise_type, EXERCISE_TYPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (first title) gives Practice; position 1, or any other value, gives
                // Exam.
                TopicMode mode = position == 0 ? TopicMode.Practice : TopicMode.Exam;
                // The test id, name and group name are copied from the incoming doorbell; only the
                // mode differs between the two rows.
                Topic3Activity.start(TopicModeActivity.this, new HasChapterTopicDoorBell(doorBell.getTestId(),
                        doorBell.getTestName(), doorBell.getGroupName(), null, mode));
            }
        });
    }
}
