/*
 * Binds a video-only chapter row from the chapter held by BaseMapViewHolder. bindData marks a
 * chapter with no video info as not joined and greys the title when updateLockState returns true.
 * onClick uses the same check to decide whether to play.
 */
package com.tellenix.ui.viewholder;

import android.view.View;

import com.tellenix.callback.LoginCallback;
import com.sytatia.escode.R;

/**
 * 听课地图里只有视频的章节行（基础班等）：点击行播放该章节的视频，锁定时只提示
 */
public class ClassMapBaseViewHolder extends BaseMapViewHolder {

    public ClassMapBaseViewHolder(View itemView, LoginCallback clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData() {
        tvVideoTitle.setText(chapter.getCharpterName());
        if (chapter.getVideoInfo() == null) {
            showNotJoined();
        } else {
            showNormalStyle();
        }
        if (updateLockState()) {
            tvVideoTitle.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
        }
    }

    @Override
    public void onClick(View v) {
        // 先报告点击的章节（锁定时由地图提示），未锁定才播放
        super.onClick(v);
        if (!updateLockState()) {
            playVideo();
        }
    }
}
