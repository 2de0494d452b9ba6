package com.liulishuo.overload.huawei.api;

import android.app.Activity;

import com.liulishuo.llspay.PathResult;
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse;
import com.liulishuo.llspay.internal.Result2;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public interface HuaweiPayApi {
    void pay(Activity activity, HuaweiPayRequestResponse huaweiPayRequestResponse, Function1<? super PathResult<? extends Result2<? extends Throwable, Unit>>, Unit> function1);
}
