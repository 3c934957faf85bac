/*
 * Callback for topic display changes: a role switch with old and new role codes, layout updates
 * for collection and note flags, and transitions between an origin view and a target view.
 */
package com.tellenix.callback;

import android.view.View;

import com.tellenix.bean.TopicRole;

/**
 * 题目角色监听者
 */
public interface TopicRoleListener {

    void onRoleChanged(TopicRole role, int oldRole, int role2);

    void onLayoutChanged(boolean collected, boolean hasNote, View scoreView, int visibility);

    void onViewChanged(boolean startNow, int position, View originView, View targetView);
}
