/*
 * Three ways a paged list load can be triggered; no data is attached.
 */
package com.tellenix.enumerate;

/**
 * 分页加载的方式：首次加载、下拉刷新、上拉加载更多
 */
public enum LoadingType {
    FirstLoading,
    Refreshing,
    LoadingMore
}
