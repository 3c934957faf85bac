/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.CommunitySDK: comments on feeds and
 * the community login. The stand-in (CommunityFactory's implementation) keeps users, feeds and
 * comments itself in memory instead of on Umeng's servers.
 */
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

public interface CommunitySDK {

    void initSDK(Context context);

    /** The community's settings; loginedUser is the logged-in user. */
    CommConfig getConfig();

    /** Logs the app's own account in to the community; the listener gets the community's user. */
    void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener);

    void logout(Context context, LoginListener listener);

    /** Sets the logged-in user's portrait URL. */
    void updateUserProtrait(String iconUrl, Listeners.FetchListener<SimpleResponse> listener);

    /** The first page of a feed's comments, newest first. */
    void fetchFeedComments(String feedId, Listeners.FetchListener<CommentResponse> listener);

    void fetchFeedWithId(String feedId, Listeners.FetchListener<FeedItemResponse> listener);

    /** The page a comment's nextPageUrl names. */
    void fetchNextPageData(String url, Class<CommentResponse> responseClass,
                           Listeners.FetchListener<CommentResponse> listener);

    /** Posts a comment on comment.feedId as its creator (the logged-in user when it has none). */
    void postComment(Comment comment, Listeners.FetchListener<SimpleResponse> listener);

    /** Likes a fetched comment for the logged-in user, or takes the like back. */
    void likeComment(Comment comment, Listeners.FetchListener<SimpleResponse> listener);
}
