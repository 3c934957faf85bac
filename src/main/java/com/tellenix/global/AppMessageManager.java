/*
 * Keeps an in-memory set of app messages fetched from the download service, tracks how many are
 * unread, and tells registered listeners about query progress, unread-count changes and reads. A
 * daemon timer reruns one query task on a fixed period. Each run cancels its previous
 * subscription, sorts the fetched messages by insert date, attaches the read count saved in shared
 * preferences, and stores them in a map keyed by id. The unread count is recomputed from that map
 * after each successful query and after each markAsRead call. Listener callbacks are posted to the
 * application handler, not called directly.
 */
package com.tellenix.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellenix.api.ServiceFactory;
import com.tellenix.util.LogUtil;
import com.tellenix.util.rx.CancelableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public class AppMessageManager {

    public static final String TAG = "AppMessageManager";
    public static final String LAST_GET_MESSAGE_TIME_KEY = "LASET_GET_MESSAGE_TIME";
    public static final String PREF_NAME = "AppMessageList";


    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully constructed object.
     */
    private static volatile AppMessageManager instance;

    /**
     * Null until startTimer and again after stopTimer; a non-null timer is what makes startTimer a
     * no-op.
     */
    private Timer timer;

    /**
     * Replaced by stopTimer because a task cancelled along with its Timer cannot be scheduled
     * again; refreshMessages also runs it directly.
     */
    private TimerTask queryTask = new MessageQueryTask();

    /**
     * These lists are read inside posted runnables, so a listener added or removed before such a
     * runnable executes changes who that notification reaches.
     */
    private List<UnreadCountListener> unreadCountListeners = new ArrayList<>();
    private List<MessageListener> messageListeners = new ArrayList<>();
    private List<QueryListener> queryListeners = new ArrayList<>();

    /**
     * Keyed by message id, so a re-fetched message replaces the stored one; entries not returned
     * by a later query stay until clearAndRefresh empties the map.
     */
    private Map<Integer, AppMessage> messageMap = new ConcurrentHashMap<>();
    /**
     * Last count reported to unread listeners, kept so a recount that gives the same number sends
     * no notification.
     */
    private int unreadCount;

    /**
     * Runs on the timer thread and from refreshMessages. The lock on the class object keeps those
     * runs from overlapping, and unsubscribing first cancels whatever query this task's previous
     * run left pending.
     */
    private class MessageQueryTask extends TimerTask {
        private Subscription subscription;
        @Override
        public void run() {
            synchronized (MessageQueryTask.class){
                if(subscription!=null){
                    subscription.unsubscribe();
                }
                LogUtil.logMessage(TAG,"start query app message");
                // Requests messages from the last seven days: 7*24*3600*1000 = 604800000 ms before
                // now, together with the current product type and username.
                subscription = ServiceFactory.createDownloadService()
                        .getAppMessages(System.currentTimeMillis()-7*24*3600*1000L,
                                AppProductManager.getCurrentProduct().getProductType(),
                                UserInfo.getInstance().getUsername())
                        .concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
                            @Override
                            public Observable<AppMessage> call(List<AppMessage> appMessages) {
                                return Observable.from(appMessages);
                            }
                        })
                        .toSortedList(new Func2<AppMessage, AppMessage, Integer>() {
                            @Override
                            public Integer call(AppMessage appMessage, AppMessage appMessage2) {
                                // Compares by sign instead of casting the long difference to int,
                                // which could overflow. Insert dates 5000 and 2000 give 3000 and
                                // return 1, so the list ends up in ascending insert-date order.
                                long result = appMessage.getInsertDate()-appMessage2.getInsertDate();
                                return result==0?0:(result>0?1:-1);
                            }
                        })
                        .concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
                            @Override
                            public Observable<AppMessage> call(List<AppMessage> appMessages) {
                                return Observable.from(appMessages);
                            }
                        })
                        .map(new Func1<AppMessage, AppMessage>() {
                            @Override
                            public AppMessage call(AppMessage appMessage) {
                                // Restores the saved read count for the id; a message never read
                                // gets 0 and so counts as unread.
                                appMessage.setReadCount(getReadCount(appMessage.getId()));
                                return appMessage;
                            }
                        })
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                EverStarApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (QueryListener listener : queryListeners) {
                                            listener.onQueryFinish();
                                        }
                                    }
                                });
                            }
                        })
                        .subscribe(new CancelableSubscriber<AppMessage>() {
                            // ConcurrentHashMap rejects null values, so a null item is skipped
                            // rather than failing the subscriber.
                            private void saveMessage(AppMessage message){
                                if(message!=null){
                                    messageMap.put(message.getId(), message);
                                }
                            }
                            @Override
                            public void onCompleted() {
                                // Only the successful path recounts unread messages; an error
                                // leaves the map and count as they were.
                                updateUnreadCount();
                                LogUtil.logMessage(TAG,"finish query app message");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.logException(TAG,e);

                            }

                            @Override
                            public void onNext(AppMessage appMessage) {
                                saveMessage(appMessage);
                            }
                            @Override
                            public void onStart() {
                                super.onStart();
                                EverStarApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (QueryListener listener : queryListeners) {
                                            listener.onQueryStart();
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }

    private AppMessageManager() {
    }

    /**
     * Double-checked creation locking on AppProductManager.class, the same monitor startTimer
     * uses.
     */
    public static AppMessageManager getInstance() {
        if (instance == null) {
            synchronized (AppProductManager.class) {
                if (instance == null) instance = new AppMessageManager();
            }
        }
        return instance;
    }

    /**
     * count is captured as final so each posted runnable reports the value from the recount that
     * triggered it.
     */
    private void notifyUnreadCountChanged(final int count) {
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (UnreadCountListener listener : unreadCountListeners) {
                    listener.onUnreadCountChanged(count);
                }
            }
        });
    }

    private void notifyMessageListeners(final AppMessage message) {
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onMessageRead(message);
                }
            }
        });
    }

    private static Context getAppContext() {
        return EverStarApplication.getInstance();
    }

    private static SharedPreferences getPreferences() {
        return getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * For id 42 the key is readCount:42; a missing key yields 0, which means unread.
     */
    private int getReadCount(long messageId) {
        String key = "readCount:" + messageId;
        return getPreferences().getInt(key, 0);
    }

    private void saveReadCount(long messageId, int readCount){
        String key = "readCount:" + messageId;
        // apply writes in the background, so right after this call the value is available from the
        // message object itself.
        getPreferences().edit().putInt(key, readCount).apply();
    }

    /**
     * Counts messages whose read count is exactly 0. With read counts 0, 2 and 0 the result is 2,
     * and listeners hear about it only if the cached count differs.
     */
    private void updateUnreadCount() {
        int count = 0;
        for (AppMessage message : messageMap.values()) {
            if (message.getReadCount() == 0) {
                count++;
            }
        }
        if (unreadCount != count) {
            unreadCount = count;
            notifyUnreadCountChanged(count);
        }
    }

    /**
     * Null is ignored. The count is raised and saved before listeners are told and before the
     * recount. For a message that is the object stored in the map, as those from getMessages are,
     * the recount then no longer counts it as unread.
     */
    public void markAsRead(AppMessage appMessage){
        if(appMessage!=null){
            appMessage.addReadCount();
            saveReadCount(appMessage.getId(),appMessage.getReadCount());
            notifyMessageListeners(appMessage);
            updateUnreadCount();
        }
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void addQueryListener(QueryListener listener) {
        queryListeners.add(listener);
    }

    public void addUnreadCountListener(UnreadCountListener listener) {
        unreadCountListeners.add(listener);
    }

    /**
     * First run after 200 ms, then every 2*60*1000 = 120000 ms; the daemon timer thread does not
     * keep the process alive. A call while the timer exists does nothing.
     */
    public void startTimer(){
        if (timer == null) {
            synchronized (AppProductManager.class) {
                if (timer == null) {
                    timer = new Timer("obtain app message timer", true);
                    timer.schedule(queryTask, 200,
                            2 * 60 * 1000);
                }
            }
        }
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void removeQueryListener(QueryListener listener) {
        queryListeners.remove(listener);
    }

    public void removeUnreadCountListener(UnreadCountListener listener) {
        unreadCountListeners.remove(listener);
    }

    /**
     * Cancels future runs but not a query already in flight; the fresh task lets a later
     * startTimer schedule again.
     */
    public void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
            queryTask = new MessageQueryTask();
        }
    }

    /**
     * Runs a query at once on the caller's thread, then makes sure periodic queries are scheduled.
     */
    public void refreshMessages() {
        queryTask.run();
        startTimer();
    }

    /**
     * Emptying the map first drops messages the next response no longer contains; the unread count
     * is recomputed only when that query completes.
     */
    public void clearAndRefresh(){
        messageMap.clear();
        refreshMessages();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Returns a sorted copy, so callers can change the list without touching the map; the order
     * comes from AppMessage's own comparison.
     */
    public List<AppMessage> getMessages() {
        ArrayList<AppMessage> messages = new ArrayList<>(messageMap.values());
        Collections.sort(messages);
        return messages;
    }

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    public interface QueryListener {
        void onQueryStart();

        void onQueryFinish();
    }

    public interface MessageListener {
        void onMessageRead(AppMessage message);
    }
}
