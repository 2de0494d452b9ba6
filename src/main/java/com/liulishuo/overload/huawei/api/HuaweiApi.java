/*
 * Defines the contract for the HuaweiApi integration: init, availability, update checks, an
 * authenticator bridge and the app id.
 */
package com.liulishuo.overload.huawei.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.liulishuo.havok.HavokBridge;

import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface HuaweiApi {
    void checkUpdate(Activity activity);

    HavokBridge getAuthenticator();

    void init(Application application);

    boolean isAvailable();

    /**
     * Success and failure both arrive in the same callback, as a Kotlin Result wrapping a map from
     * string keys to values.
     */
    void queryUserInfo(Activity activity, Function1<? super Result<? extends Map<String, ? extends Object>>, Unit> function1);

    String getAppId(Context context);
}
