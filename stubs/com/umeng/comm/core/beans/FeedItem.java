/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.beans.FeedItem: a feed (a question, course or
 * article the app comments on) as fetched, with its number of comments.
 */
package com.umeng.comm.core.beans;

public class FeedItem {
    public int commentCount;
}
