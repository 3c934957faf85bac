/*
 * Gives a chapter row one extra Predict button beside the video area. The row and the button both
 * run BaseMapViewHolder's onClick first. Then, only if updateLockState returns false, the row
 * plays the video and the button starts extract mode.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tellenix.callback.LoginCallback;
import com.sytatia.escode.R;

/**
 * 听课地图里预测班的章节行：点视频区播放，“预测”开始该章节的抽题测试，标题前的图标显示测试是否通过
 */
public class ClassMapPredictViewHolder extends BaseMapViewHolder {

    private final TextView tvPredict;

    public ClassMapPredictViewHolder(View itemView, LoginCallback clickListener) {
        super(itemView, clickListener);
        tvPredict = (TextView) itemView.findViewById(R.id.tv_predict);
        tvPredict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the base handler and skips this class's override, so Predict does not
                // start playback as well.
                ClassMapPredictViewHolder.super.onClick(v);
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
