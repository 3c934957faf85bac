/*
 * Checks that cancelAll reaches both the Cancelable tasks and the rx Subscriptions held by the
 * manager, and that a task removed beforehand is left alone.
 */
package com.tellenix.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellenix.callback.Cancelable;

import org.junit.Test;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class CancelableTaskManagerTest {

    /**
     * Records the cancel call so the test can read it back through isCancel.
     */
    private static class Task implements Cancelable {
        private boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancel() {
            return cancelled;
        }
    }

    @Test
    public void cancelAllCancelsTasksAndUnsubscribesSubscriptions() {
        CancelableTaskManager manager = new CancelableTaskManager();
        Task kept = new Task();
        Task removed = new Task();
        manager.add(kept);
        manager.add(removed);
        // Removed before cancelAll, so it must stay uncancelled.
        manager.remove(removed);
        Subscription subscription = Subscriptions.empty();
        manager.add(subscription);

        manager.cancelAll();

        assertTrue(kept.isCancel());
        assertFalse(removed.isCancel());
        assertTrue(subscription.isUnsubscribed());
    }
}
