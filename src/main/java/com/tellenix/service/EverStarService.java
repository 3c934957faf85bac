/*
 * Runs background sync work on an IntentService worker thread whenever it is started with a
 * ServiceAction extra. AppStart rebuilds a fixed list of ServiceTask wrappers and runs them one
 * after another. UploadVideoPlayInfo runs only the video play-info upload, while ExecuteRunnable
 * or a missing action does nothing. Each ServiceTask skips its work when its network or login
 * requirement is unmet, and it logs exceptions instead of throwing them, so one failing task does
 * not stop the rest. A product listener added in onCreate stops the service when the product is
 * changing.
 */
package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.sync.LauncherAdTask;
import com.tellenix.sync.ObtainTopicRankingTask;
import com.tellenix.sync.ObtainVideoPlayInfoTask;
import com.tellenix.sync.RegisterPushChannelTask;
import com.tellenix.sync.ResourceManager;
import com.tellenix.sync.UploadEsLogTask;
import com.tellenix.sync.UploadVideoPlayInfoTask;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.util.LogUtil;
import com.tellenix.util.tools.UserDataSync;
import com.tellenix.video.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class EverStarService extends IntentService {
    public final static String TAG = "EverStarService";
    /**
     * Reused by each runTasks call; the tasks run synchronously in insertion order on the worker
     * thread.
     */
    private List<ServiceTask> tasks = new ArrayList<ServiceTask>();

    public EverStarService() {
        super("EverStarService");
    }

    private void runTasks() {
        // Cleared first so a second AppStart intent runs each task once rather than appending
        // duplicates.
        tasks.clear();
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new UploadEsLogTask(EverStarService.this).uploadLogs();
            }
        }));//上传故障日志
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new RegisterPushChannelTask().registerPushChannel();
            }
        }));//注册推送
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                UserDataSync.uploadPendingUserData();
            }
        }));//上传历史
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                TopicDataHelper.submitUnsyncedAnswers(getApplicationContext());
            }
        }));//上传做题答案
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new UploadVideoPlayInfoTask().uploadVideoPlayInfos();
            }
        }));//上传视频播放信息
        // Passed directly as the task, so ObtainTopicRankingTask must itself be a Runnable.
        tasks.add(new ServiceTask(true, true, new ObtainTopicRankingTask()));//获取系统排行榜
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                UserDataSync.refreshUserTopicData(EverStarService.this);
            }
        }));//获取个人答题数量信息
        // This task and the resource update need a network but not a login, so they also run for
        // signed-out users.
        tasks.add(new ServiceTask(true, false, new Runnable() {
            @Override
            public void run() {
                new LauncherAdTask(EverStarService.this).downloadLauncherAd();
            }
        }));//预下载广告图片
        tasks.add(new ServiceTask(true, false, new Runnable() {
            @Override
            public void run() {
                ResourceManager.updateIfNewer(EverStarService.this);
            }
        }));//更新资源
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new ObtainVideoPlayInfoTask().syncVideoPlayInfo();
            }
        }));//同步视频播放时间
        // Every task here requires a network, so with no connection all ten are skipped; when
        // online but signed out, only the two login-free tasks run.
        for (ServiceTask task : tasks) {
            task.execute();
        }
    }

    public static void startWithAction(Context context, ServiceAction action) {
        Intent intent = new Intent(context, EverStarService.class);
        // The extra key is the enum's simple name, the same key onHandleIntent reads; the enum
        // value travels as a Serializable.
        context.startService(intent.putExtra(ServiceAction.class.getSimpleName(), action));
    }

    public enum ServiceAction {
        AppStart,
        UploadVideoPlayInfo,
        ExecuteRunnable,
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppProductManager.getInstance().addListener(appListener);
    }

    AppProductManager.AppProductListener appListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductChanging() {
            // Stops the service when the product is about to change, so work for the old product
            // is not continued.
            stopSelf();
        }

        @Override
        public void onProductChanged(AppProduct newProduct) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppProductManager.getInstance().removeListener(appListener);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // A wrong extra type throws ClassCastException, which the catch below logs instead
                // of crashing the worker.
                ServiceAction action = (ServiceAction) intent.getSerializableExtra(ServiceAction.class.getSimpleName());
                if (action != null) {
                    switch (action) {
                        case AppStart:
                            runTasks();
                            break;
                        case UploadVideoPlayInfo:
                            new UploadVideoPlayInfoTask().uploadVideoPlayInfos();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(TAG, e);
            }
        }
    }

    /**
     * Non-static inner class, so execute can use the service's base context for the network check.
     */
    public class ServiceTask {
        private final boolean requiresNetwork;
        private final boolean requiresLogin;
        private final Runnable task;

        public ServiceTask(boolean requiresNetwork, boolean requiresLogin, @NonNull Runnable task) {
            this.requiresNetwork = requiresNetwork;
            this.requiresLogin = requiresLogin;
            this.task = task;
        }

        public void execute() {
            // The network check comes before the login check; either failure skips the runnable
            // without logging.
            if (requiresNetwork && !NetworkUtil.isNetworkAvailable(getBaseContext())) {
                return;//no network available,ignore task
            }
            if (requiresLogin && !UserInfo.getInstance().hasLogin()) {
                return;//no user login,ignore task
            }
            try {
                task.run();
            } catch (Exception e) {
                LogUtil.logException(TAG, e);
            }
        }

        public boolean isNetworkRequired() {
            return requiresNetwork;
        }

        public boolean isLoginRequired() {
            return requiresLogin;
        }
    }
}
