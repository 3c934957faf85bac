package com.oblelio.views;

/**
 * ChangingFaces 的界面状态。
 * <p>顺序与 attrs 中 initStatus 的取值一致（按 ordinal 读取），不能调整；
 * 视图按 {@link #name()} 查找。</p>
 */
public enum ViewStatus {
    /**
     * New values go at the end, so existing initStatus ordinals stay valid.
     */
    LoadingView,
    ErrorView,
    EmptyView,
    NetErrorView,
    SuccessView,
    CustomView1,
    CustomView2,
    CustomView3,
    CustomView4,
    CustomView5
}
