/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.beans.Comment: one comment on a feed. nextPageUrl
 * names the page of older comments that follows the page this comment came in.
 */
package com.umeng.comm.core.beans;

public class Comment {
    public String feedId;
    public String text;
    public String createTime;
    public String nextPageUrl;
    public CommUser creator;
    public boolean liked;
    public int likeCount;

    public Comment() {
    }
}
