/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.listeners.Listeners: the callbacks of the SDK's
 * requests (onStart when a request begins, onComplete with its answer on the main thread).
 */
package com.umeng.comm.core.listeners;

public class Listeners {

    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    /** A FetchListener that only needs the answer. */
    public abstract static class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }
}
