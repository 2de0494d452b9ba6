// Stand-in for the Huawei pay plugin (the HMS pay agent), not served: there are no HMS services on
// this machine, so a payment is never sent and every payment answers unpaid (HMS not available).
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.liulishuo.llspay.WithPath;
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse;
import com.liulishuo.llspay.internal.Either;
import com.liulishuo.llspay.internal.Left;
import com.liulishuo.overload.huawei.api.HuaweiPayApi;
import com.liulishuo.plugin.Plugin;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HuaWeiPayPlugin implements Plugin {

    @Override
    public Object getApi() {
        return new HuaweiPayApi() {
            @Override
            public void pay(Activity activity, HuaweiPayRequestResponse request,
                            Function1<? super WithPath<? extends Either<? extends Throwable, Unit>>, Unit> callback) {
                callback.invoke(new WithPath<Either<Throwable, Unit>>(
                        Collections.singletonList("huaweiPay"),
                        new Left<>(new IllegalStateException("HMS not available (" + HMSAgent.NO_HMS + ")"))));
            }
        };
    }
}
