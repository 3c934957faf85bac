/*
 * Fetches video metadata for views on a pool of four threads and reports results to listeners on
 * the main thread. A lookup checks an in-memory map, then SharedPreferences, then the network.
 * Only responses whose large image is an http URL are saved to preferences. Each view has at most
 * one tracked request, keyed by its hashCode, and starting a new request for the same view cancels
 * the old one. shutdown cancels everything, stops the pool and clears the singleton.
 */
package com.tellenix.video.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.spark.APIServiceFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CC视频信息下载器
 */
public class VideoInfoDownloader {


    /**
     * Create record with {@link #SHAREPRERENCE}
     */
    private final SharedPreferences mSharedPreferences;

    public interface Listener {

        void onComplete(CCVideoBean videoBean, String videoId);

        void onFail(String videoId);

        void onCancel(String videoId);
    }

    private ExecutorService mScheduledExecutorService = Executors.newFixedThreadPool(4);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static VideoInfoDownloader instance;

    /**
     * Keyed by view hashCode, so two views with equal hash codes share one slot and cancel each
     * other's requests.
     */
    private Map<Integer, VideoInfoRunnalbe> mVideoInfoRunnalbeMap = new HashMap<>();
    /**
     * Synchronized because worker threads read and write it concurrently. Entries are added here
     * but never removed, so a bean stays cached for the life of this instance.
     */
    private Map<String, CCVideoBean> mCCVideoInfoMap = Collections.synchronizedMap(new HashMap<String, CCVideoBean>());

    public static final String SHAREPRERENCE = "CCVideoInfos";

    /**
     * The context is used only on the first call; later calls return the existing instance,
     * whatever context they pass.
     */
    public static VideoInfoDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoInfoDownloader.class) {
                if (instance == null) {
                    instance = new VideoInfoDownloader(context);
                }
            }
        }
        return instance;
    }

    public VideoInfoDownloader(Context context) {
        // The private preferences file maps each video id to the raw response text for that video.
        mSharedPreferences = context.getSharedPreferences(SHAREPRERENCE, Context.MODE_PRIVATE);
    }

    public void load(View v, String videoId, Listener listener) {
        // A null view returns without calling the listener.
        if (v == null)
            return;
        VideoInfoRunnalbe runnalbe = mVideoInfoRunnalbeMap.get(v.hashCode());
        if (runnalbe != null) {
            // setCancel also posts onFail to the replaced request's listener, so a view that
            // reloads quickly gets a failure notice for its previous id.
            runnalbe.setCancel(true);
        }
        runnalbe = new VideoInfoRunnalbe(videoId, listener);
        mVideoInfoRunnalbeMap.put(v.hashCode(), runnalbe);
        mScheduledExecutorService.execute(runnalbe);
    }

    @SuppressLint("ApplySharedPref")
    @NonNull
    public CCVideoBean requestCCVideoBean(String videoId) throws Exception {
        // A memory hit returns at once without reading preferences or the network.
        CCVideoBean ccVideoBean = mCCVideoInfoMap.get(videoId);
        if (ccVideoBean == null) {
            String data = null;
            //read cached data first
            boolean cacheOnly = false;
            if (!cacheOnly) {
                // Preferences are always read before any network call.
                data = mSharedPreferences.getString(videoId, null);
            }
            if (data == null) {
                //netFirst cache using
                data = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, APIServiceFunction.getQueryVideoInfoUrl(videoId));
                CCVideoBean videoBean = CCVideoBean.objectFromData(data);
                //only http path could be legal.
                if (videoBean != null && SpanUtil.isHttpUrl(videoBean.getLargeImage())) {
                    mSharedPreferences.edit().putString(videoId, data).commit();
                }
            }
            // A null parse result is not stored in memory and is returned to the caller, where run
            // reports it as onFail.
            ccVideoBean = CCVideoBean.objectFromData(data);
            if (ccVideoBean != null) {
                String path = ccVideoBean.getLargeImage();//公开课用来占位
                mCCVideoInfoMap.put(videoId, ccVideoBean);
            }
        }
        return ccVideoBean;
    }

    public void shutdown() {
        // Cancels before the handler is cleared below, because setCancel posts through mHandler.
        for (VideoInfoRunnalbe runnalbe : mVideoInfoRunnalbeMap.values()) {
            if (runnalbe != null) {
                runnalbe.setCancel(true);
            }
        }
        mScheduledExecutorService.shutdownNow();
        mScheduledExecutorService = null;
        // Drops every pending main-thread post from this handler, including the onFail notices the
        // cancels just queued and any results not yet delivered.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Clearing the singleton makes the next getInstance build a new downloader with a new pool
        // and handler.
        instance = null;
    }

    public class VideoInfoRunnalbe implements Runnable {


        private boolean mIsCancel;

        private final Listener mListener;
        private final String mVideoId;

        public VideoInfoRunnalbe(String videoId, Listener listener) {
            mVideoId = videoId;
            mListener = listener;
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public void run() {
            // Without an id or a listener the task ends silently.
            if (mVideoId == null || mListener == null)
                return;
            try {
                final CCVideoBean finalCcVideoBean = requestCCVideoBean(mVideoId);
                // The cancel flag is checked only after the lookup finishes. A cancelled task
                // still runs the fetch and fills the caches; it only skips the callback.
                if (!mIsCancel) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bean is reported as onFail rather than onComplete.
                            if (finalCcVideoBean != null) {
                                mListener.onComplete(finalCcVideoBean, mVideoId);
                            } else {
                                mListener.onFail(mVideoId);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.e(VideoDownloadInfo.class, e);
                // A failure drops the saved response for this id, so the next request goes to the
                // network instead of rereading that entry.
                mSharedPreferences.edit().remove(mVideoId).commit();
                if (!mIsCancel) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFail(mVideoId);
                        }
                    });
                }
            }

        }


        /**
         * Posts onFail to the listener whenever one exists, whatever value is passed.
         */
        public VideoInfoRunnalbe setCancel(boolean cancel) {
            mIsCancel = cancel;
            if (mListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFail(mVideoId);
                    }
                });
            }
            return this;
        }

    }
}
