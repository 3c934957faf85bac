/*
 * Receives a TopicRole together with one WrongListBean entry taken from a NewRankingBean.
 */
package com.tellenix.callback;

import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;

/**
 * 高频错题回调接口
 */
public interface WrongListCallback {

    void onWrongItem(TopicRole role, NewRankingBean.WrongListBean bean);

}
