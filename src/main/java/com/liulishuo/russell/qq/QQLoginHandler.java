/*
 * A singleton QQ SDK listener that turns each login callback into an Either and writes it to one
 * shared static MutableState. A parsed response comes from QqResponseParser. A cancellation or a
 * UiError is wrapped in a Left. Callers read the latest outcome through getLoginResult.
 */
package com.liulishuo.russell.qq;

import com.liulishuo.russell.internal.Either;
import com.liulishuo.russell.internal.Left;
import com.liulishuo.russell.internal.MutableState;
import com.tencent.tauth.UiError;

public final class QQLoginHandler implements QQAuthListener {
    public static final QQLoginHandler INSTANCE = new QQLoginHandler();

    private QQLoginHandler() {
    }

    public final MutableState<Either<Throwable, QqAuthResponse>> getLoginResult() {
        return loginResult;
    }

    @Override
    public void onComplete(Object response) {
        loginResult.setValue(QqResponseParser.parseAuthResponse(response));
    }

    @Override
    public void onCancel() {
        loginResult.setValue(new Left<>(new QQLoginCancelledException()));
    }

    @Override
    public void onError(UiError error) {
        loginResult.setValue(new Left<>(new QQLoginError(error)));
    }

    /**
     * Starts as null, so before any callback arrives there is no result. Statics initialize in
     * source order, so INSTANCE is built before this field is set, and the constructor must not
     * read it.
     */
    private static final MutableState<Either<Throwable, QqAuthResponse>> loginResult =
      new MutableState<>(null);
}
