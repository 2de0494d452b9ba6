/*
 * Process-wide facade over one HavokBridge, chosen through Builder, or by BridgeFactory when
 * Builder is given none. setupOnMainProcess stores the callback, runs the delegate's setup and
 * only then marks the manager initialized. registerPush, setDebugMode and the alias calls throw
 * until that has happened, and tearDown clears the flag again. getName, getDelegate and
 * getListener work without setup.
 */
package com.liulishuo.havok;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 接口的统一封装。
 */
public class HavokManager implements HavokBridge {

    private static volatile HavokManager sInstance;

    /**
     * 被包装的接口, 引用类型是 HavokBridge 以统一后续接口方法的调用。
     */
    @NonNull
    private final HavokBridge delegate;

    private HavokCallback listener;

    private HavokManager(@NonNull HavokBridge bridge) {
        this.delegate = bridge;
    }

    /**
     * Double-checked locking on the volatile field builds one default instance lazily, so the
     * first call may run BridgeFactory's reflection.
     */
    public static HavokManager getInstance() {
        if (sInstance == null) {
            synchronized (HavokManager.class) {
                if (sInstance == null) {
                    sInstance = new Builder().build();
                }
            }
        }
        return sInstance;
    }

    /**
     * 方便自定义单例的初始化
     */
    public static void setInstance(@NonNull HavokManager instance) {
        synchronized (HavokManager.class) {
            // Any earlier getInstance call has already created the default instance, so
            // setInstance must run before any code that calls getInstance.
            if (sInstance != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            } else {
                sInstance = instance;
            }
        }
    }

    /**
     * Volatile, so a flag changed on one thread is seen by calls made on another.
     */
    private volatile boolean initialized = false;

    @NonNull
    private HavokBridge getInitializedDelegate() {
        if (!initialized) {
            throw new IllegalStateException("Please invoke setupOnMainProcess first!");
        }
        return delegate;
    }

    @Nullable
    public HavokCallback getListener() {
        return listener;
    }

    @NonNull
    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public void setupOnMainProcess(@NonNull Application application, @NonNull HavokCallback callback) {
        // The listener is kept even if the delegate's setup throws, as NoopHavokBridge does;
        // initialized then stays false.
        this.listener = callback;
        delegate.setupOnMainProcess(application, callback);
        initialized = true;
    }

    @Override
    public void tearDown(@NonNull Context context) {
        delegate.tearDown(context);
        initialized = false;
    }

    @Override
    public void registerPush(@NonNull Context context) {
        getInitializedDelegate().registerPush(context);
    }

    @Override
    public void setDebugMode(boolean openDebug) {
        getInitializedDelegate().setDebugMode(openDebug);
    }

    @Override
    public boolean bindAlias2(@NonNull Context context, String alias) {
        return getInitializedDelegate().bindAlias2(context, alias);
    }

    @Override
    public boolean unbindAlias(@NonNull Context context, String alias) {
        return getInitializedDelegate().unbindAlias(context, alias);
    }

    /**
     * 获取被包装的接口
     */
    @NonNull
    public HavokBridge getDelegate() {
        return delegate;
    }

    public static class Builder {
        private HavokBridge delegate;

        public Builder setDelegate(HavokBridge client) {
            delegate = client;
            return this;
        }

        public HavokManager build() {
            HavokBridge client = delegate;
            // A null delegate, whether set explicitly or never set, falls back to
            // BridgeFactory.create().
            if (client == null) {
                client = BridgeFactory.create();
            }
            return new HavokManager(client);
        }
    }
}
