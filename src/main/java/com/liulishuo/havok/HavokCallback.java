package com.liulishuo.havok;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Push 注册回调，接收处理结果
 */
public interface HavokCallback {
    void onCommandResult(@NonNull String cmdResult, @NonNull Bundle bundle);

    /**
     * @param status      注册结果
     * @param token       token
     * @param extend1     扩展参数
     * @param extend2     扩展参数
     */
    void onRegisterResult(int status, String token, String extend1, String extend2);

    /**
     * Called from NotificationOpenActivity with the decoded, non-empty options string.
     */
    void onNotificationClicked(String content);

    void onNotificationArrived(@NonNull String content);
}
