package com.liulishuo.lingoweb.handler;

/**
 * 生命周期回调接口
 */
public interface LifecycleCallbacks {
    /**
     * 绑定 {@link androidx.lifecycle.Lifecycle.Event#ON_RESUME ON_RESUME},
     * 并转换为接口回调
     */
    interface ResumeCallback {
        /**
         * 当生命周期组件 onResume 触发时的回调
         */
        void onResume();
    }

    /**
     * 绑定 {@link androidx.lifecycle.Lifecycle.Event#ON_PAUSE ON_PAUSE},
     * 并转换为接口回调
     */
    interface PauseCallback {
        /**
         * 当生命周期组件 onPause 触发时的回调
         */
        void onPause();
    }
}
