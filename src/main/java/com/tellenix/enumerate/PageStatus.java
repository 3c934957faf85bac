/*
 * Two outcomes of a paged load, success or error, with no detail attached.
 */
package com.tellenix.enumerate;

/**
 * 分页加载的结果
 */
public enum PageStatus {
    Success,
    Error
}
