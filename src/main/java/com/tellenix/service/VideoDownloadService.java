/*
 * Runs video download commands on a private HandlerThread and mirrors the download queue in one
 * notification. Static helpers build intents whose type field selects single-file or all-files
 * handling, and for start-like actions they first check the network, showing dialogs where needed.
 * onStartCommand posts each intent to the worker handler, and handleIntent passes it on to
 * VideoDownloadManager. The manager is fetched and loaded from the database on that worker in
 * onCreate, so the field is null until that runnable has run. The queue observer, the Wi-Fi
 * receiver, app events and product changes then update notifications, pause downloads or stop the
 * service, and onDestroy undoes each registration made in onCreate.
 */
package com.tellenix.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.util.DeviceUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDownloadService extends Service {
    public static final  String  TAG                = "VideoDownloadService";
    /**
     * The enum class simple names act as tags in Intent.setType to route intents; they are
     * compared with equals in handleIntent and are not real MIME types.
     */
    public static final  String  ALL_FILES_TYPE     = Action4DownloadVideo.AllFiles.class.getSimpleName();
    public static final  String  SINGLE_FILE_TYPE   = Action4DownloadVideo.SingleFile.class.getSimpleName();
    private              int                        screenDensity;
    private              NotificationManager        notificationManager;
    private              VideoDownloadManager       downloadManager;
    private              HandlerThread              thread;
    private              Handler                    handler;
    /**
     * Bound to the main looper so toasts requested from the worker thread are shown on the UI
     * thread.
     */
    private              Handler                    mainHandler = new Handler(Looper.getMainLooper());
    private              NetworkChangeReceiver      networkReceiver;
    /**
     * Every notification posted here uses tag TAG and id 0, so each notify replaces the previous
     * one instead of stacking.
     */
    VideoDownloadQueueObserver queueObserver = new VideoDownloadQueueObserver() {

        @Override
        public void onFinishDownload() {
            // cancelAll clears all of this app's notifications, not only id 0, before posting an
            // auto-cancelling "finished" notice.
            notificationManager.cancelAll();
            NotificationCompat.Builder builder = buildNotification("缓存完成", null);
            builder.setAutoCancel(true);
            notificationManager.notify(TAG, 0, builder.build());
        }

        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> list) {

        }

        @Override
        public void onDownloadTaskCountChange(int count, List<VideoDownloadInfo> list) {
            // Zero pending tasks means nothing is left to report, so the notification is removed
            // instead of showing "0".
            if (count == 0) {
                cancelNotification();
                return;

            }
            // Titles are joined with a trailing comma, so titles A and B give the text "A,B,".
            StringBuilder builder = new StringBuilder();
            for (VideoDownloadInfo info : list) {
                builder.append(info.getTitle() + ",");
            }
            String title = "正在缓存" + count + "个视频";
            NotificationCompat.Builder compat = buildNotification(title, builder.toString());
            // Indeterminate is true, so the max and progress values are ignored and the bar
            // animates; with count 3 and three infos it shows a moving bar, not 3 of 3.
            compat.setProgress(count, list.size(), true);
            notificationManager.notify(TAG, 0, compat.build());
        }
    };

    public void showToast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text, Toast.LENGTH_LONG);
            }

        });

    }

    private NotificationCompat.Builder buildNotification(String title, String text) {
        PendingIntent intent = null;
        // With a live activity the tap intent comes from VideoDownloadActivity.createIntent;
        // otherwise a plain intent is built from the service context.
        Activity currentActivity = EverStarApplication.getInstance().resolveActivity(null);
        if (currentActivity != null) {
            Intent activityIntent = VideoDownloadActivity.createIntent(currentActivity, 1);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each rebuild.
            intent = PendingIntent.getActivity(currentActivity, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            //app已经退出，再次启动到等待界面
            Intent intent2 = new Intent(this, VideoDownloadActivity.class);
            intent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Starts with a determinate 0 of 100 bar that callers may override; ticker and content
        // text may be null, as in the finished notice.
        return new NotificationCompat.Builder(getBaseContext()).setTicker(text).setContentTitle(title).setWhen(System.currentTimeMillis()).setContentText(text)
                .setOngoing(false).setContentIntent(intent).setSmallIcon(R.drawable.ic_launcher).setProgress(100, 0, false);
    }

    public static void stopDownloadService(Context context) {
        Intent intent = new Intent(context, VideoDownloadService.class);
        context.stopService(intent);
    }

    /**
     * Returns true when the service was started immediately, and false when a dialog was shown
     * instead; after the mobile-data prompt the service starts only if the user presses OK.
     */
    public static boolean startSingleFileAction(final Context context, final OriginalVideoBean video, final Action4DownloadVideo.SingleFile action) {
        final Intent intent = new Intent(context, VideoDownloadService.class);
        intent.setType(SINGLE_FILE_TYPE);
        intent.putExtra(Action4DownloadVideo.SingleFile.class.getSimpleName(), action);
        intent.putExtra(OriginalVideoBean.class.getSimpleName(), video);
        // Pause and Cancel need no network, so they skip the checks and always start the service
        // at once.
        if (action == Action4DownloadVideo.SingleFile.Pause || action == Action4DownloadVideo.SingleFile.Cancel) {//暂停或删除无需提示
            context.startService(intent);
            return true;
        }
        // Inverts runIfNetworkAllowed, which returns true when it showed a dialog instead of
        // running the task.
        return !runIfNetworkAllowed(context, new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }


    /**
     * Same contract as startSingleFileAction: true means the intent was sent now, false means a
     * dialog took over.
     */
    public static boolean startAllFilesAction(final Context context, final Action4DownloadVideo.AllFiles action) {
        final Intent intent = new Intent(context, VideoDownloadService.class);
        intent.setType(ALL_FILES_TYPE);
        intent.putExtra(Action4DownloadVideo.AllFiles.class.getSimpleName(), action);
        if (action == Action4DownloadVideo.AllFiles.PauseAll || action == Action4DownloadVideo.AllFiles.CancelAll) {//暂停和删除所有无需提示
            context.startService(intent);
            return true;
        }
        return !runIfNetworkAllowed(context, new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }

    /**
     * Returns true when a dialog was shown instead of running the task right away. Off the main
     * thread it skips all checks, runs the task and returns false. With no network it shows an
     * info dialog and never runs the task. On a non-Wi-Fi connection the task runs only if the
     * user confirms. Otherwise it runs at once and returns false. The context must be able to host
     * a dialog, such as an Activity.
     */
    public static boolean runIfNetworkAllowed(final Context context, final Runnable task) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (task != null) {
                task.run();
            }
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.download_remind)
                    .setMessage(R.string.network_error).setPositiveButton(android.R.string.ok, null).show();
            // AlertDialog buttons exist only after show(), which is why recoloring happens here
            // and not on the builder.
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(context.getResources().getColor(R.color.textColorBlue));
            return true;
        }
        if (!NetworkUtil.isWifiDataEnable(context)) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.download_remind).setMessage(R.string.remind_mobile_download_video).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (task != null) {
                        task.run();
                    }
                }
            }).setNegativeButton(R.string.cancle, null).show();

            // On the mobile-data prompt the confirm button is gray and Cancel is blue, the reverse
            // of the no-network dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.textColorGray));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.textColorBlue));
            return true;
        } else {
            if (task != null) {
                task.run();
            }
            return false;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; clients reach the service only through startService with the static
        // helpers.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // A single worker thread serializes manager setup, commands and connectivity handling, so
        // they never run at the same time.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before any onStartCommand intent, and the handler is FIFO, so command runnables
        // posted later see an initialized downloadManager.
        handler.post(new Runnable() {

            @Override
            public void run() {
                downloadManager = VideoDownloadManager.getInstance();
                downloadManager.initDownloaderQueueFromDB();
                downloadManager.registeDownloadQueueObserver(queueObserver);
            }
        });
        screenDensity = DeviceUtil.getScreenDensity(getBaseContext());
        networkReceiver = new NetworkChangeReceiver();
        // The receiver keeps its own filter, which lists only the connectivity-change action.
        registerReceiver(networkReceiver, networkReceiver.intentFilter);
        AppProductManager.getInstance().addListener(appListener);
    }

    @Override
    public void onDestroy() {
        LogUtil.logMessage(TAG, "onDestroy");
        // Clears notifications before teardown so no stale progress notice stays after the service
        // stops.
        cancelNotification();
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
        // Quitting the looper drops commands still waiting in the queue without running them.
        thread.quit();
        // Null if the service is destroyed before the init runnable ran, so the observer was never
        // registered.
        if (downloadManager != null) {
            downloadManager.unregisteDownloadQueueObserver(queueObserver);
        }
        unregisterReceiver(networkReceiver);
        AppProductManager.getInstance().removeListener(appListener);
        super.onDestroy();
    }

    protected void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    AppProductManager.AppProductListener appListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductChanging() {
            // Pauses downloads before stopping, so none keep running for the old product.
            if (downloadManager != null) {
                downloadManager.pauseAll();
            }
            stopSelf();
        }

        @Override
        public void onProductChanged(AppProduct newProduct) {
        }
    };

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, as the system may deliver when it restarts the service, posts nothing.
        if (intent != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread, keeping manager calls off the main thread.
                    handleIntent(intent);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void handleIntent(Intent intent) {
        String type = intent.getType();
        // A missing type is ignored, and any type other than the two tags falls through both
        // branches and is ignored too.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals(ALL_FILES_TYPE)) {
            handleAllFiles(intent);
        } else if (type.equals(SINGLE_FILE_TYPE)) {
            handleSingleFile(intent);
        }
    }

    private void handleAllFiles(Intent intent) {
        Action4DownloadVideo.AllFiles action = (Action4DownloadVideo.AllFiles) intent.getSerializableExtra(Action4DownloadVideo.AllFiles.class.getSimpleName());
        switch (action) {
            case PauseAll:
                downloadManager.pauseAll();
                break;
            case CancelAll:
                downloadManager.cancelAll();
                break;
            // Any action other than PauseAll or CancelAll starts all downloads.
            default:
                downloadManager.startAll();
                break;
        }
    }

    private void handleSingleFile(Intent intent) {
        OriginalVideoBean video = (OriginalVideoBean) intent.getSerializableExtra(OriginalVideoBean.class.getSimpleName());
        Action4DownloadVideo.SingleFile action2DownloadVideo = (Action4DownloadVideo.SingleFile) intent.getSerializableExtra(Action4DownloadVideo.SingleFile.class.getSimpleName());
        // Without an action there is nothing to dispatch, so it only logs and drops the intent.
        if (action2DownloadVideo == null) {
            LogUtil.logWarning(TAG, video + "action2DownloadVideo is null");
            return;
        }
        switch (action2DownloadVideo) {
            case Pause:
                // Pause and cancel work on the video's Polyv id alone, while resume, retry and
                // download take the whole bean.
                downloadManager.pause(video.getPolyvId());
                break;
            case Resume:
                downloadManager.resume(video);
                break;
            case Cancel:
                downloadManager.cancel(video.getPolyvId());
                break;
            case ErrorRetry:
                downloadManager.errorRetry(video);
                break;
            // Any other action starts a new download of this video.
            default:
                downloadManager.download(video);
                break;
        }
    }

    /**
     * POSTING runs on the thread that posted the event, so manager work is handed to the worker
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAppEvent(final EverStarApplication.AppEvent event) {
        LogUtil.logClassMessage(VideoDownloadService.class, event.name());
        switch (event) {
            case AppExit:
                // Put at the front of the queue so exit handling runs before any command still
                // waiting.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager.handleAppExit();
                    }
                });
                // Requests the stop right away; the notification is cleared again here as well as
                // in onDestroy.
                stopSelf();
                cancelNotification();
                break;
            case Crash:
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager.handleAppCrash();
                    }
                });
                stopSelf();
                cancelNotification();
                break;
            default:
                break;
        }
    }

    /**
     * Listens for connectivity broadcasts but checks only the Wi-Fi network state.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private IntentFilter intentFilter = new IntentFilter();
        private boolean wasConnected = true;

        public NetworkChangeReceiver() {
            // This string is the system connectivity-change broadcast action.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }

        @Override
        public void onReceive(Context context, Intent i) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // Only Wi-Fi is checked, so losing mobile data alone never pauses downloads; null
            // Wi-Fi info is ignored.
            NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (nwInfo != null) {
                final boolean connected = nwInfo.isConnected();
                // Posted to the worker so downloadManager is used only on its own thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleConnectivity(connected);
                    }

                });
            }
        }

        // Pauses all running downloads when the connection is lost
        private void handleConnectivity(boolean connected) {
            // Fires only when Wi-Fi is down and at least one task is downloading; reconnecting
            // does not resume anything. For example, losing Wi-Fi with two active tasks pauses
            // both, replaces the notification and shows a toast.
            if (!connected && downloadManager.getDownloadingTaskCount() > 0) {
                String text = getString(R.string.net_not_connect_download_pause);
                LogUtil.logClassMessage(VideoDownloadService.class, text);
                downloadManager.pauseAll();
                notificationManager.cancelAll();
                NotificationCompat.Builder compat = buildNotification(text, null);
                notificationManager.notify(TAG, 0, compat.build());
                // This runs on the worker thread, so the toast goes through mainHandler.
                showToast(text);
            }
        }
    }
}
