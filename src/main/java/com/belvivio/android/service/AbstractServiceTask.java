package com.belvivio.android.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the SDK's service tasks. execute() does the work and records a thrown PMError in error;
 * then the Runnable from createTask is posted to the main thread once per listener.
 */
abstract class AbstractServiceTask {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    protected final Context context;

    /**
     * Error of the last execute, null when it succeeded.
     */
    PMError error;

    /**
     * Delivers the callbacks on the main thread.
     */
    private final Handler handler;

    AbstractServiceTask(final Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Does the request; runs on a worker thread when isBackground.
     */
    protected abstract void execute() throws PMError;

    /**
     * @return the callback that reports the outcome to the given listener
     */
    protected abstract Runnable createTask(Object listener);

    protected abstract boolean isBackground();

    /**
     * Runs execute and posts the outcome to each listener.
     */
    final void start(final Collection<?> listeners) {
        final Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    execute();
                } catch (PMError e) {
                    error = e;
                }
                for (final Object listener : listeners) {
                    handler.post(createTask(listener));
                }
            }
        };
        if (isBackground()) {
            EXECUTOR.execute(work);
        } else {
            work.run();
        }
    }

    protected final void checkNotNull(final Object value, final String name) throws PMError {
        if (value == null) {
            throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid " + name);
        }
    }

    protected final void checkNotEmpty(final String value, final String name) throws PMError {
        if (TextUtils.isEmpty(value)) {
            throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid " + name);
        }
    }
}
