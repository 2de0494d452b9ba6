/*
 * Builds the relative paths of the version-two auth API once, when the class loads, and hands them
 * out through getters on the ApiEndpoints singleton; the outer class holds nothing but its own
 * singleton.
 */
package com.liulishuo.russell;

public final class Endpoints {

    private Endpoints() {}

    public static final Endpoints INSTANCE = new Endpoints();

    public static final class ApiEndpoints {
        private ApiEndpoints() {}

        /**
         * INSTANCE must stay declared above the path constants: static fields initialise in
         * textual order, and each constant calls INSTANCE.buildPath, which would throw a
         * NullPointerException if INSTANCE were still null.
         */
        public static final ApiEndpoints INSTANCE = new ApiEndpoints();

        /**
         * Prefixes a name with /api/v2/, so "user/real_name" becomes "/api/v2/user/real_name";
         * slashes inside the name pass through unchanged.
         */
        private String buildPath(String name) {
            return "/api/v2/" + name;
        }

        private static final String INITIATE_AUTH = INSTANCE.buildPath("initiate_auth");

        private static final String RESPOND_TO_AUTH_CHALLENGE = INSTANCE.buildPath("respond_to_auth_challenge");

        private static final String BIND_MOBILE = INSTANCE.buildPath("bind_mobile");

        private static final String BIND_EMAIL = INSTANCE.buildPath("bind_email");

        private static final String BIND_ACCOUNT = INSTANCE.buildPath("bind_account");

        private static final String SET_PASSWORD = INSTANCE.buildPath("set_password");

        private static final String USER_REAL_NAME = INSTANCE.buildPath("user/real_name");

        private static final String user = INSTANCE.buildPath("user");

        private static final String SIGN_OUT = INSTANCE.buildPath("sign_out");

        private static final String UNBIND_ACCOUNT = INSTANCE.buildPath("unbind_account");

        public final String getInitiateAuth() {
            return INITIATE_AUTH;
        }

        public final String getRespondToAuthChallenge() {
            return RESPOND_TO_AUTH_CHALLENGE;
        }

        public final String getBindMobile() {
            return BIND_MOBILE;
        }

        public final String getBindEmail() {
            return BIND_EMAIL;
        }

        public final String getBindAccount() {
            return BIND_ACCOUNT;
        }

        public final String getSetPassword() {
            return SET_PASSWORD;
        }

        public final String getUserRealName() {
            return USER_REAL_NAME;
        }

        public final String getUser() {
            return user;
        }

        public final String getSignOut() {
            return SIGN_OUT;
        }

        public final String getUnbindAccount() {
            return UNBIND_ACCOUNT;
        }
    }
}
