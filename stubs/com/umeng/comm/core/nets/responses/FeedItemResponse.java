/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.nets.responses.FeedItemResponse: the fetched feed.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse {
    public FeedItem result;
}
