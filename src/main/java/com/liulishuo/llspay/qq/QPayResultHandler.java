/*
 * Receives QQ pay responses through onOpenResponse, maps each one into an Either of a failure or a
 * QPayResponse, and publishes it on one static observable value that subscribers can watch.
 */
package com.liulishuo.llspay.qq;

import com.liulishuo.llspay.internal.ObservableValue;
import com.liulishuo.llspay.internal.Either;

public final class QPayResultHandler
        implements QPayListener {
    public static final QPayResultHandler INSTANCE = new QPayResultHandler();

    /**
     * getValue returns null here until the first response arrives.
     */
    private static final ObservableValue<Either<Throwable, QPayResponse>> result =
            new ObservableValue<Either<Throwable, QPayResponse>>(null);

    private QPayResultHandler() {
        /* no op */
    }

    public final ObservableValue<Either<Throwable, QPayResponse>> getResult() {
        return result;
    }

    @Override
    public void onOpenResponse(com.tencent.mobileqq.openpay.data.base.BaseResponse qb) {
        result.setValue(QPayResultMapperKt.toResult(qb));
    }
}
