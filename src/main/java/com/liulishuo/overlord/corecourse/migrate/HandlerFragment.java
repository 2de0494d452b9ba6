/*
 * A base fragment that owns a pausable message handler, a list of callbacks that may intercept its
 * messages, and containers for RxJava 1 subscriptions and RxJava 2 disposables. Each message goes
 * to the registered callbacks in order, then to onMessage if none of them consumes it. The two
 * containers are cleared in onDestroyView and recreated lazily by their getters, while onDestroy
 * pauses the handler and drops every callback. The host activity must be a BaseLMFragmentActivity,
 * since onAttach casts to it.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import cn.dreamtobe.messagehandler.PauseHandler;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.config.AppConfig;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HandlerFragment extends BaseFragment {
    protected BaseLMFragmentActivity activity;

    /**
     * The handler is created once with the fragment and is never replaced, so pausing and resuming
     * act on every message sent through it.
     */
    private PauseHandler handler = new PauseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Registered callbacks see the message first; the first one that handles it stops the dispatch.
            Handler.Callback[] callbacks = mCallbacks.toArray(new Handler.Callback[0]);
            // Iterating over a copy lets a callback add or remove callbacks while it is being
            // called without breaking the loop.
            for (Handler.Callback c : callbacks) {
                if (c.handleMessage(msg)) {
                    return;
                }
            }

            onMessage(msg);
        }
    };
    private List<Handler.Callback> mCallbacks = new ArrayList<Handler.Callback>();

    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;

    static {
        // Runs once when the class loads, so the library's debug switch follows the app's debug
        // setting.
        PauseHandler.DEBUG = AppConfig.isDebug();
    }

    public void pauseHandler() {
        handler.pause();
    }

    public void resumeHandler() {
        handler.resume();
    }

    /**
     * Callbacks are kept in registration order, and a duplicate is held twice. removeCallback
     * drops only the first match.
     */
    public synchronized void addCallback(Handler.Callback event) {
        mCallbacks.add(event);
    }

    public synchronized void removeCallback(Handler.Callback event) {
        mCallbacks.remove(event);
    }

    public boolean sendMessageDelayed(Message message, long delayMills) {
        if (handler == null) {
            return false;
        }
        return handler.sendMessageDelayed(message, delayMills);
    }

    public boolean sendMessage(Message message) {
        if (handler == null) {
            return false;
        }
        return handler.sendMessage(message);
    }

    public boolean sendEmptyMessage(int msg) {
        if (handler == null) {
            return false;
        }
        return handler.sendEmptyMessage(msg);
    }

    public boolean sendEmptyMessageDelayed(int message, long delayMills) {
        if (handler == null) {
            return false;
        }
        return handler.sendEmptyMessageDelayed(message, delayMills);
    }

    public void removeMessages(int what) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
    }

    public PauseHandler getHandler() {
        return handler;
    }

    public final void addParams(Pair<String, String>... params) {
        addCommonParams(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host isn't a BaseLMFragmentActivity.
        activity = (BaseLMFragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // Both containers are set to null after clearing, so a later getter call builds a
            // fresh one instead of adding to a disposed container, which would dispose the new
            // item at once.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also forgets all callbacks, so any later message can reach only onMessage.
        stopHandler();
        mCallbacks.clear();
    }

    /**
     * Same as resumeHandler, and stopHandler likewise matches pauseHandler.
     */
    public void startHandler() {
        handler.resume();
    }

    public void stopHandler() {
        handler.pause();
    }

    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // Null subscriptions are ignored, and any other goes into the lazily created container.
        if (subscription != null) {
            getSubscriptions().add(subscription);
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            getDisposables().add(disposable);
        }
    }

    /**
     * A hook for subclasses, reached only when no registered callback returned true.
     */
    protected void onMessage(Message msg) {
    }
}
