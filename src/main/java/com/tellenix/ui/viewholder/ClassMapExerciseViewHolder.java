/*
 * Adds Practice and Test buttons to a chapter row. The row, Practice and Test each first run
 * BaseMapViewHolder's onClick, then act only when updateLockState returns false: the row plays the
 * video, Practice opens the chapter and Test starts extract mode. bindData sets the title and the
 * not-joined state, and applyStatusStyle styles the title.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tellenix.callback.LoginCallback;
import com.sytatia.escode.R;

/**
 * 听课地图里带练习的章节行（习题班等）：标题前的图标显示测试是否通过；
 * 点视频区播放，“练习”进入对应章节的练习，“测试”开始抽题测试
 */
public class ClassMapExerciseViewHolder extends BaseMapViewHolder {

    private final TextView tvPractice;
    private final TextView tvTest;

    public ClassMapExerciseViewHolder(View itemView, LoginCallback clickListener) {
        super(itemView, clickListener);
        tvPractice = (TextView) itemView.findViewById(R.id.tv_practice);
        tvTest = (TextView) itemView.findViewById(R.id.tv_test);
        tvPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class's handler directly, not this class's onClick override, so
                // tapping Practice reports the click without also playing the video.
                ClassMapExerciseViewHolder.super.onClick(v);
                if (!updateLockState()) {
                    openChapter();
                }
            }
        });
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassMapExerciseViewHolder.super.onClick(v);
                if (!updateLockState()) {
                    startExtractMode();
                }
            }
        });
    }

    @Override
    public void bindData() {
        tvVideoTitle.setText(chapter.getCharpterName());
        if (chapter.getVideoInfo() == null) {
            showNotJoined();
        } else {
            showNormalStyle();
        }
        applyStatusStyle(tvVideoTitle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!updateLockState()) {
            playVideo();
        }
    }
}
