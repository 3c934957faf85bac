/*
 * Stand-in for the Umeng community service behind CommunitySDK (Umeng's servers can't be had).
 * Users, feeds and comments live in this process's memory: a feed exists once it is asked for,
 * a posted comment shows first in the next fetch, pages of 20 go from newest to oldest and each
 * comment's nextPageUrl names the page after the one it came in. Answers arrive on the main
 * thread after the call, as the SDK's network answers do. Posting or liking without a logged-in
 * user first runs the app's Loginable (LoginSDKManager); nothing happens if that login does not
 * complete.
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class CommunitySDKImpl implements CommunitySDK {
    private static final int PAGE_SIZE = 20;
    private static final int CODE_OK = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CommConfig config = new CommConfig();
    private Context context;
    /** Users by id. */
    private final Map<String, CommUser> users = new HashMap<>();
    /** Each feed's comments in posting order (oldest first); an index never changes. */
    private final Map<String, List<StoredComment>> feeds = new HashMap<>();
    /** Which stored comment each handed-out copy shows. */
    private final Map<Comment, StoredComment> handedOut = new WeakHashMap<>();

    private static class StoredComment {
        String feedId;
        String text;
        String createTime;
        CommUser creator;
        final Set<String> likers = new HashSet<>();
    }

    CommunitySDKImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void initSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public CommConfig getConfig() {
        return config;
    }

    @Override
    public void loginToUmengServerBySelfAccount(Context context, CommUser user, final LoginListener listener) {
        listener.onStart();
        final CommUser stored = storeUser(user);
        config.loginedUser = stored;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CODE_OK, stored);
            }
        });
    }

    @Override
    public void logout(Context context, final LoginListener listener) {
        listener.onStart();
        final CommUser previous = config.loginedUser;
        config.loginedUser = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CODE_OK, previous);
            }
        });
    }

    @Override
    public void updateUserProtrait(String iconUrl, final Listeners.FetchListener<SimpleResponse> listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (config.loginedUser != null) {
            config.loginedUser.iconUrl = iconUrl;
        }
        if (listener != null) {
            deliver(listener, new SimpleResponse());
        }
    }

    @Override
    public void fetchFeedComments(String feedId, Listeners.FetchListener<CommentResponse> listener) {
        listener.onStart();
        deliver(listener, page(feedId, Integer.MAX_VALUE));
    }

    @Override
    public void fetchFeedWithId(String feedId, Listeners.FetchListener<FeedItemResponse> listener) {
        listener.onStart();
        FeedItemResponse response = new FeedItemResponse();
        response.result = new FeedItem();
        response.result.commentCount = comments(feedId).size();
        deliver(listener, response);
    }

    @Override
    public void fetchNextPageData(String url, Class<CommentResponse> responseClass,
                                  Listeners.FetchListener<CommentResponse> listener) {
        listener.onStart();
        CommentResponse response;
        if (TextUtils.isEmpty(url)) {
            response = new CommentResponse();
            response.result = new ArrayList<>();
        } else {
            Uri uri = Uri.parse(url);
            response = page(uri.getQueryParameter("feed_id"), Integer.parseInt(uri.getQueryParameter("before")));
        }
        deliver(listener, response);
    }

    @Override
    public void postComment(final Comment comment, final Listeners.FetchListener<SimpleResponse> listener) {
        whenLoggedIn(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                // The caller may reuse its Comment object, so the comment is stored as a copy.
                StoredComment stored = new StoredComment();
                stored.feedId = comment.feedId;
                stored.text = comment.text;
                stored.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                stored.creator = comment.creator != null ? storeUser(comment.creator) : config.loginedUser;
                synchronized (CommunitySDKImpl.this) {
                    comments(comment.feedId).add(stored);
                }
                deliver(listener, new SimpleResponse());
            }
        });
    }

    @Override
    public void likeComment(final Comment comment, final Listeners.FetchListener<SimpleResponse> listener) {
        whenLoggedIn(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                synchronized (CommunitySDKImpl.this) {
                    StoredComment stored = handedOut.get(comment);
                    if (stored != null) {
                        String userId = config.loginedUser.id;
                        if (!stored.likers.remove(userId)) {
                            stored.likers.add(userId);
                        }
                    }
                }
                deliver(listener, new SimpleResponse());
            }
        });
    }

    /** Runs the action at once with a logged-in user, else after the app's Loginable logs one in. */
    private void whenLoggedIn(final Runnable action) {
        if (config.loginedUser != null) {
            action.run();
            return;
        }
        Loginable loginable = LoginSDKManager.getInstance().getCurrentSDK();
        if (loginable == null) {
            return;
        }
        loginable.login(context, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser user) {
                if (code == CODE_OK && user != null) {
                    config.loginedUser = storeUser(user);
                    action.run();
                }
            }
        });
    }

    /** The community's record of a user, created or updated from what the app gives. */
    private synchronized CommUser storeUser(CommUser user) {
        CommUser stored = users.get(user.id);
        if (stored == null) {
            stored = new CommUser(user.id);
            // A new user has no portrait yet.
            stored.iconUrl = "";
            users.put(user.id, stored);
        }
        if (user.name != null) {
            stored.name = user.name;
        }
        if (user.iconUrl != null) {
            stored.iconUrl = user.iconUrl;
        }
        if (user.gender != null) {
            stored.gender = user.gender;
        }
        stored.level = user.level;
        stored.score = user.score;
        return stored;
    }

    private synchronized List<StoredComment> comments(String feedId) {
        List<StoredComment> list = feeds.get(feedId);
        if (list == null) {
            list = new ArrayList<>();
            feeds.put(feedId, list);
        }
        return list;
    }

    /**
     * Up to PAGE_SIZE comments of the feed posted before index {@code before}, newest first, as
     * copies showing the logged-in user's likes; every one carries the URL of the next page.
     */
    private synchronized CommentResponse page(String feedId, int before) {
        List<StoredComment> list = comments(feedId);
        int from = Math.min(before, list.size());
        int to = Math.max(0, from - PAGE_SIZE);
        String nextPageUrl = new Uri.Builder().path("comments")
                .appendQueryParameter("feed_id", feedId)
                .appendQueryParameter("before", String.valueOf(to))
                .build().toString();
        CommUser user = config.loginedUser;
        CommentResponse response = new CommentResponse();
        response.result = new ArrayList<>();
        for (int i = from - 1; i >= to; i--) {
            StoredComment stored = list.get(i);
            Comment copy = new Comment();
            copy.feedId = stored.feedId;
            copy.text = stored.text;
            copy.createTime = stored.createTime;
            copy.creator = stored.creator;
            copy.likeCount = stored.likers.size();
            copy.liked = user != null && stored.likers.contains(user.id);
            copy.nextPageUrl = nextPageUrl;
            handedOut.put(copy, stored);
            response.result.add(copy);
        }
        return response;
    }

    private <T> void deliver(final Listeners.FetchListener<T> listener, final T response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
