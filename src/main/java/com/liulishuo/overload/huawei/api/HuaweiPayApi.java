/*
 * Payment entry point. pay takes a request-response object and reports through a callback whose
 * WithPath wraps an Either of a Throwable or Unit.
 */
package com.liulishuo.overload.huawei.api;

import android.app.Activity;

import com.liulishuo.llspay.WithPath;
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse;
import com.liulishuo.llspay.internal.Either;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface HuaweiPayApi {
    void pay(Activity activity, HuaweiPayRequestResponse huaweiPayRequestResponse, Function1<? super WithPath<? extends Either<? extends Throwable, Unit>>, Unit> function1);
}
