package com.oblelio.mediaplayer.interfaces;

/**
 * 试看结束后的操作
 */
public interface OnAuditionFinishListener {

    /**
     * 点击了购买
     *
     * @return 是否隐藏试看结束的提示
     */
    boolean onBuyclick();
}
