/*
 * Posts Runnables to a Handler bound to the looper of the thread that constructs this poster. Each
 * runnable is wrapped in a TaskRunnable that holds it only through weak references. The wrapper is
 * also recorded in a doubly linked list behind head, so remove can find the object the Handler
 * actually received. The strong chain from head to node to the caller's runnable keeps the
 * runnable alive until it runs or is removed. One ReentrantLock, shared by all nodes, guards every
 * link change.
 */
package com.pelvodex.lockscreen.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HandlerPoster {
    private Lock lock = new ReentrantLock();
    private final Handler.Callback callback = null;
    private final CallbackHandler handler = new CallbackHandler();

    final TaskNode head = new TaskNode(lock, null);

    /**
     * New nodes go directly after head, so the list runs newest first; the wrapper, not the
     * caller's runnable, is what the Handler queues.
     */
    private TaskRunnable wrap(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            TaskNode node = new TaskNode(lock, runnable);
            head.push(node);
            return node.task;
        }
    }

    public final void removeAll(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    /**
     * find stops at the first match from head, so only the newest posting of a runnable is
     * unlinked and cancelled; an older posting of the same runnable still runs.
     */
    public final void remove(Runnable runnable) {
        TaskRunnable taskRunnable = head.find(runnable);
        if (taskRunnable != null) {
            handler.removeCallbacks(taskRunnable);
        }
    }

    static class TaskRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        TaskRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is unlinked before the runnable runs, so a remove call made from inside the
            // runnable finds nothing for this task.
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class TaskNode {
        @Nullable
        TaskNode next;
        @Nullable
        TaskNode prev;
        @NonNull
        final Runnable runnable;
        @NonNull
        Lock lock;
        @NonNull
        final TaskRunnable task;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.task = new TaskRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Calling this twice does no harm, because a detached node has null prev and next; the
         * second call changes no links and still returns its task.
         */
        public TaskRunnable remove() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.task;
        }

        @Nullable
        public TaskRunnable find(Runnable runnable) {
            this.lock.lock();

            try {
                // The walk starts after this node, so a find called on head never matches head,
                // whose runnable is null. node.remove() takes the same lock again, which
                // ReentrantLock allows for the thread that already holds it.
                for (TaskNode node = this.next; node != null; node = node.next) {
                    if (node.runnable == runnable) {
                        return node.remove();
                    }
                }

                return null;
            } finally {
                this.lock.unlock();
            }
        }

        public void push(@NonNull TaskNode newTask) {
            this.lock.lock();

            try {
                // The old first node's prev is updated before head.next is replaced, so both
                // directions stay consistent under the lock.
                if (this.next != null) {
                    this.next.prev = newTask;
                }

                newTask.next = this.next;
                this.next = newTask;
                newTask.prev = this;
            } finally {
                this.lock.unlock();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        CallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
