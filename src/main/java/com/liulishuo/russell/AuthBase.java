/*
 * Lists what a client configuration supplies for auth calls: base URL, app kind, platform name,
 * pool id, prelude, request sender and a device id per Context.
 */
package com.liulishuo.russell;

import android.content.Context;

import com.liulishuo.russell.network.RequestSender;

public interface AuthBase {

    String getBaseURL();

    AppIdKind getAppIdKind();

    String getClientPlatform();

    String getPoolId();

    Prelude getPrelude();

    RequestSender getNetwork();

    String getDeviceId(Context context);

    /**
     * Static fallbacks ignore their AuthBase argument: the platform is always the literal ANDROID,
     * and the prelude is the Prelude companion.
     */
    final class RussellConfigDefaults {

        public static String defaultClientPlatform(AuthBase authBase) {
            return "ANDROID";
        }

        public static Prelude defaultPrelude(AuthBase authBase) {
            return Prelude.Companion;
        }
    }
}
