/*
 * Starts two background initialization jobs on a supplied executor and keeps their completions as
 * instanceTask and initTask. create builds the instance with a new Storage and Helper. It then
 * submits an InitTask, or, when the client config is disabled, installs a completion already
 * holding Storage.DEFAULT. In both cases it then submits an InitStep as initTask. submit runs each
 * callable through a CallableTask on the executor and attaches a ResultCallback to the
 * completion's task, dispatched through that same executor.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class AsyncInitializer {
    public final Context context;
    public final Storage storage;
    public final InitFactory flags;
    public final Executor executor;
    public final Helper helper;
    public TaskCompletion initTask;
    public TaskCompletion instanceTask;

    public static AsyncInitializer create(@NonNull Context context, @NonNull Executor executor,
            @NonNull InitFactory flags, @NonNull InitConfig clientConfig) {
        Storage helperStorage = new Storage();
        Helper helper = new Helper();
        AsyncInitializer initializer = new AsyncInitializer(context, executor, flags,
                clientConfig, helperStorage, helper);
        // The cast requires the passed InitConfig to be an InitConfigImpl; any other
        // implementation throws ClassCastException here.
        if (((InitConfigImpl) clientConfig).enabled) {
            initializer.instanceTask = (TaskCompletion) initializer.submit(
                    new InitTask(initializer));
        } else {
            // A disabled config gets a completion resolved at once, so instanceTask is set in both
            // branches before create returns.
            InitResult defaultResult = Storage.DEFAULT;
            TaskCompletion completion = new TaskCompletion();
            completion.setResult(defaultResult);
            initializer.instanceTask = completion;
        }
        // initTask is submitted in both branches, and only after instanceTask has been assigned.
        initializer.initTask = (TaskCompletion) initializer.submit(
                new InitStep(initializer, 2));
        return initializer;
    }

    /**
     * clientConfig is accepted but not stored; only create reads it.
     */
    public AsyncInitializer(Context context, Executor executor, InitFactory featureFlags,
            InitConfig clientConfig, Storage storage, Helper helper) {
        this.context = context;
        this.executor = executor;
        this.flags = featureFlags;
        this.storage = storage;
        this.helper = helper;
    }

    public final CallbackPayload<InitResult> submit(@NonNull Callable<InitResult> callable) {
        Executor executor = this.executor;
        Checks.checkNotNull(executor, "Executor must not be null");
        TaskCompletion completion = new TaskCompletion();
        executor.execute(new CallableTask(completion, callable));
        Executor executor2 = this.executor;
        ResultCallback callback = new ResultCallback(this, 7);
        // The listener is registered after the callable has been handed to the executor, and its
        // callback runs through the same executor.
        completion.task.addListener(new ExecutorListener<>(executor2, callback));
        completion.start();
        return completion;
    }
}
