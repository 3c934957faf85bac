package com.tellenix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A page that loads its own data. The constructor puts the page's content ({@link #inflateView()})
 * in place, so the caller can use the content's views as soon as the object exists, then runs
 * {@link #loadData()} on a background thread with a progress bar over the content. Back on the
 * main thread {@link #onDataLoaded()} is called; a result that {@link #isLoadFailed(Object)} shows
 * {@link #getErrorText()} (or a default message) over the content.
 */
public abstract class DataLoadView extends FrameLayout {

    private static final String TAG = "DataLoadView";

    private final ProgressBar progressBar;
    private final TextView messageView;
    private Subscription subscription;

    /**
     * inflateView runs before the subclass constructor body and its field initializers, so it must
     * not rely on fields set there.
     */
    public DataLoadView(Context context) {
        super(context);
        View content = inflateView();
        // The content is added first, so the progress bar and the message, added after it, draw on
        // top.
        addView(content);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        load();
    }

    /**
     * The content of the page; called once, inside the constructor.
     */
    public abstract View inflateView();

    /**
     * Runs on a background thread; the result is judged by {@link #isLoadFailed(Object)}.
     */
    public abstract Object loadData();

    /**
     * Runs on the main thread after {@link #loadData()} returned.
     */
    public abstract void onDataLoaded();

    /**
     * Message shown when the load failed; null for the default one.
     */
    public abstract CharSequence getErrorText();

    /**
     * A load failed when it produced nothing.
     */
    public static boolean isLoadFailed(Object result) {
        // Static, so a subclass cannot override it. The check in onNext always treats only null as
        // a failure.
        return result == null;
    }

    private void load() {
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        // Kept so that detaching can unsubscribe. After that, neither onNext nor onError reaches
        // the view.
        subscription = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                return loadData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from loadData ends here. It shows the error text without
                        // calling onDataLoaded.
                        Log.e(TAG, "load failed", e);
                        showResult(true);
                    }

                    @Override
                    public void onNext(Object result) {
                        // onDataLoaded runs for a null result too, before the error message
                        // appears.
                        onDataLoaded();
                        showResult(isLoadFailed(result));
                    }
                });
    }

    private void showResult(boolean failed) {
        // The bar hides in both cases. On success the message stays GONE, as load() left it.
        progressBar.setVisibility(GONE);
        if (failed) {
            CharSequence text = getErrorText();
            // A null or empty getErrorText falls back to the built-in message.
            messageView.setText(TextUtils.isEmpty(text) ? "加载失败，请检查网络后重试" : text);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
