package com.liulishuo.havok;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 第三方需要实现的接口
 */
public interface HavokBridge {

    /**
     * @return 获取第三方名称
     */
    @NonNull
    String getName();

    /**
     * 第三方初始化
     */
    void setupOnMainProcess(@NonNull Application application, @NonNull HavokCallback callback);

    /**
     * 注销第三方
     */
    void tearDown(@NonNull Context context);

    /**
     * 注册第三方的 Push
     */
    void registerPush(@NonNull Context context);

    /**
     * 设置调试模式
     */
    void setDebugMode(boolean openDebug);

    /**
     * 绑定 alias
     */
    boolean bindAlias2(@NonNull Context context, String alias);

    /**
     * 取消绑定 alias
     */
    boolean unbindAlias(@NonNull Context context, String alias);
}
