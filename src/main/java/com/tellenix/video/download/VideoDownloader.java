package com.tellenix.video.download;

import android.util.Log;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.util.BokeccConstants;
import com.tellenix.video.util.VideoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one video over HTTP into {@code <product folder>Video/<videoId>.mp4}
 * ({@link VideoUtil#getVideoFileById}), on a thread of its own, and reports through its
 * {@link VideoDownloadListener}. A paused or failed download continues from the bytes already in
 * the file (HTTP Range).
 * <p>
 * The file's address comes from CC's play-info service, asked the way the network test does
 * ({@code HttpUtil.getResult} on {@value #PLAY_INFO_URL}); its JSON reply is read as
 * {@code {"response":{"result":1,"qualities":[{"copies":[{"playurl":"http://…"}]},…]}}}. The
 * quality taken is the second highest when there are several, the one whose size the selection
 * screen shows.
 * <p>
 * Status codes are the CC downloader's: {@value #WAIT} waiting, {@value #DOWNLOAD} downloading,
 * {@value #PAUSE} paused (also after an error), {@value #FINISH} finished. Every state change and
 * every report happens under the VideoDownloadManager class lock, the lock the manager holds for
 * pause and cancel, so nothing is reported for a download once it was paused or cancelled.
 */
public class VideoDownloader {
    /**
     * Log tag; the worker threads are also named from it, as "VideoDownloader-<videoId>".
     */
    public static final String TAG = "VideoDownloader";

    static final String PLAY_INFO_URL = "http://p.bokecc.com/servlet/app/playinfo";
    static final int WAIT = 100;
    static final int DOWNLOAD = 200;
    static final int PAUSE = 300;
    static final int FINISH = 400;

    private final String videoId;
    private final VideoDownloadListener listener;
    /**
     * Volatile because getStatus reads it without the lock. Every write happens under the
     * VideoDownloadManager class lock.
     */
    private volatile int status = WAIT;
    /**
     * The thread now downloading; pause and cancel clear it, which stops that thread.
     */
    private volatile Thread worker;
    /**
     * Kept between runs, so a resume after a pause skips the play-info request. Only reset clears
     * it.
     */
    private String playUrl;

    private VideoDownloader(String videoId, VideoDownloadListener listener) {
        this.videoId = videoId;
        this.listener = listener;
    }

    public static VideoDownloader buildDownloader(OriginalVideoBean videoBean, VideoDownloadListener listener) {
        return new VideoDownloader(videoBean.getPolyvId(), listener);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Starts, or continues, the download; nothing happens while it runs or once it finished.
     */
    void start() {
        synchronized (VideoDownloadManager.class) {
            if (status == DOWNLOAD || status == FINISH) {
                return;
            }
            status = DOWNLOAD;
            // The thread hands itself to download(), so each step can check whether it is still
            // the worker.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(Thread.currentThread());
                }
            }, TAG + "-" + videoId);
            // Set before start(), so the new thread's first check finds itself as the worker.
            worker = thread;
            thread.start();
        }
    }

    public void pause() {
        synchronized (VideoDownloadManager.class) {
            if (status == DOWNLOAD) {
                status = PAUSE;
            }
            // Cleared whatever the status is. A thread still requesting the address stops at its
            // next check.
            worker = null;
        }
    }

    public void cancel() {
        synchronized (VideoDownloadManager.class) {
            // Unlike pause, every status becomes PAUSE, FINISH included.
            status = PAUSE;
            worker = null;
        }
    }

    /**
     * Makes a failed download startable again; the address is asked for anew.
     */
    public void reset() {
        synchronized (VideoDownloadManager.class) {
            // A running download keeps its status and address.
            if (status != DOWNLOAD) {
                status = WAIT;
                playUrl = null;
            }
        }
    }

    private void download(Thread self) {
        synchronized (VideoDownloadManager.class) {
            // A pause or cancel that took the lock before this thread did leaves nothing to
            // report.
            if (worker != self) {
                return;
            }
            listener.handleStatus(videoId, DOWNLOAD);
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (playUrl == null) {
                playUrl = requestPlayUrl(videoId);
            }
            // The play-info request ran outside the lock and may take long. A pause during it ends
            // the thread here.
            if (worker != self) {
                return;
            }
            File file = VideoUtil.getVideoFileById(videoId);
            // The resume point is the length of the file on disk. For example, 5,000,000 bytes on
            // disk asks for "bytes=5000000-".
            long start = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(playUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // 416 counts as complete only when a range was asked for. Without one it fails below
            // like any other code.
            if (code == 416 && start > 0) {
                // nothing left to send: the file is already complete
                finish(self, start);
                return;
            }
            // A server that ignores Range answers 200 with the whole file. The file is then
            // rewritten from byte 0 instead of appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new DreamwinException(ErrorCode.PROCESS_FAIL, "HTTP " + code + " for " + playUrl);
            }
            long current = append ? start : 0;
            long length = connection.getContentLengthLong();
            // For example, 5,000,000 bytes on disk plus a Content-Length of 3,000,000 gives a
            // total of 8,000,000. An unknown length gives -1.
            long total = length < 0 ? -1 : current + length;
            in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writing and reporting happen under the lock. Once pause or cancel returns, no
                // further byte is written or reported.
                synchronized (VideoDownloadManager.class) {
                    if (worker != self) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    listener.handleProcess(current, total, videoId);
                }
            }
            out.flush();
            // A stream that ends short of a known total is a failure. With an unknown total (-1),
            // the end of the stream counts as finished.
            if (total > 0 && current < total) {
                throw new DreamwinException(ErrorCode.NETWORK_ERROR, "connection closed at " + current + " of " + total);
            }
            finish(self, current);
        } catch (DreamwinException failure) {
            // This also covers the play-info failures thrown by requestPlayUrl.
            fail(self, failure.getErrorCode(), failure.getMessage());
        } catch (IOException e) {
            fail(self, ErrorCode.NETWORK_ERROR, String.valueOf(e));
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(Thread self, long size) {
        synchronized (VideoDownloadManager.class) {
            if (worker != self) {
                return;
            }
            status = FINISH;
            worker = null;
            // The final report shows size of size, even when no total was known.
            listener.handleProcess(size, size, videoId);
            listener.handleStatus(videoId, FINISH);
        }
    }

    private void fail(Thread self, ErrorCode code, String message) {
        // Logged even when the report below is dropped.
        Log.w(TAG, videoId + ": " + message);
        synchronized (VideoDownloadManager.class) {
            if (worker != self) {
                return;
            }
            status = PAUSE;
            worker = null;
            listener.handleException(new DreamwinException(code, message), PAUSE);
        }
    }

    /**
     * Asks CC's play-info service where the video file is.
     */
    public static String requestPlayUrl(String videoId) throws DreamwinException {
        long time = HttpUtil.getServerTime();
        // HttpUtil.getServerTime gives 0 when it has no time; nothing is requested then.
        if (time == 0L) {
            throw new DreamwinException(ErrorCode.NETWORK_ERROR, "no server time");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "20140214");
        params.put("videoid", videoId);
        params.put("userid", BokeccConstants.USERID);
        params.put("hlssupport", "0");
        String result = HttpUtil.getResult(PLAY_INFO_URL, params, BokeccConstants.API_KEY, time);
        if (result == null) {
            throw new DreamwinException(ErrorCode.NETWORK_ERROR, "no play info");
        }
        try {
            JSONObject response = new JSONObject(result).getJSONObject("response");
            JSONArray qualities = response.optJSONArray("qualities");
            // A missing "result" reads as 0 and is refused like a failed one.
            if (response.optInt("result") == 0 || qualities == null || qualities.length() == 0) {
                throw new DreamwinException(ErrorCode.INVALID_REQUEST, "no playable copy: " + result);
            }
            // With 4 qualities this takes index 2, with 2 it takes index 0, and with 1 it takes
            // index 0.
            JSONObject quality = qualities.getJSONObject(qualities.length() > 1 ? qualities.length() - 2 : 0);
            return quality.getJSONArray("copies").getJSONObject(0).getString("playurl");
        } catch (JSONException e) {
            throw new DreamwinException(ErrorCode.INVALID_REQUEST, "bad play info: " + e.getMessage());
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
