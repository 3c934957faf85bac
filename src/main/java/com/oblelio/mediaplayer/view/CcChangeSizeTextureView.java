/*
 * Fits the whole video inside the view by setting a texture transform from the last video size in
 * StatusHolder and the view's current size. The sizes are read on each call, so transformVideo
 * must run again after either one changes.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import com.oblelio.mediaplayer.StatusHolder;

/**
 * 显示视频的TextureView：按视频宽高比缩放画面，整个画面居中显示在控件内，不拉伸
 */
public class CcChangeSizeTextureView extends TextureView {

    public CcChangeSizeTextureView(Context context) {
        super(context);
    }

    /**
     * 按最近一次的视频尺寸(StatusHolder.VideoSize)调整画面
     */
    public void transformVideo() {
        int videoWidth = StatusHolder.VideoSize[0];
        int videoHeight = StatusHolder.VideoSize[1];
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Unknown or zero sizes leave the current transform as it is.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        //TextureView默认把画面拉伸到整个控件，这里按比例缩回去
        float scale = Math.min(1f * viewWidth / videoWidth, 1f * viewHeight / videoHeight);
        // A 1920x1080 video in a 1000x1000 view gives scale min(0.5208, 0.9259) = 0.5208, so
        // scaleX = 1.0 and scaleY = 0.5625, centered with bands above and below.
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
