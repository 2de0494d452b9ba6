/*
 * Assembles password-login parameters from an auth flow and credentials, signing the password with
 * the flow's pool id and pairing the result with a base request.
 */
package com.liulishuo.russell;

import android.content.Context;

import kotlin.Pair;

public final class LoginParamsFactory {

    public static final LoginByPassword.Params createLoginParams(
            AuthFlow $this$createLoginParams,
            LoginByPassword loginByPassword,
            Context context
    ) {
        return buildLoginParams($this$createLoginParams, loginByPassword, context);
    }

    private static final LoginByPassword.Params buildLoginParams(
            AuthFlow authFlow,
            LoginByPassword loginByPassword,
            Context context
    ) {
        // signWithTimestamp returns an int timestamp first and a signature string second; both go
        // into PwdParams alongside the uid and the plain password.
        Pair<Integer, String> signWithTimestamp = AuthFlowKtKt.signWithTimestamp(
                loginByPassword.getPwd(), authFlow.getPoolId()
        );
        int ts = signWithTimestamp.component1();
        String sg = signWithTimestamp.component2();
        return new LoginByPassword.Params(
                new LoginByPassword.PwdParams(
                        loginByPassword.getUid(),
                        loginByPassword.getPwd(),
                        ts,
                        sg
                ),
                RequestBuilders.createRussellRequest(authFlow, false, context)
        );
    }
}
