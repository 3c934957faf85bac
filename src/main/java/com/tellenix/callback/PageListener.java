/*
 * Callback for paging events: start, a jump to a position, and steps to the next or previous page.
 */
package com.tellenix.callback;

/**
 * 页面监听者
 */
public interface PageListener {

    void onPageStart();

    void onPage(int position);

    void onNext();

    void onPrevious();

}
