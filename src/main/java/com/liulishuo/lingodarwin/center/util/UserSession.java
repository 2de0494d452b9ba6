/*
 * Process-wide accessor for the logged-in user, looked up through ServiceLocator on every call
 * rather than cached. Each getter goes through getUser, so it reflects the current login and reads
 * from an empty LoginUser when none is available.
 */
package com.liulishuo.lingodarwin.center.util;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;

public final class UserSession {
    /**
     * Eagerly created singleton; the private constructor prevents other instances.
     */
    public static final UserSession instance = new UserSession();

    private UserSession() {
    }

    /**
     * Never returns null: when no LoginAndRegisterApi is registered or it holds no user, a fresh
     * empty LoginUser comes back instead.
     */
    public final LoginUser getUser() {
        LoginUser user;
        LoginAndRegisterApi it = ServiceLocator.get(LoginAndRegisterApi.class);
        if (it != null) {
            user = it.getUser();
            if (user != null) {
                return user;
            }
        }
        return new LoginUser();
    }

    public final String getUserId() {
        return getUser().getId();
    }

    public final String getUserNick() {
        return getUser().getNick();
    }

    public final String getUserAvatar() {
        return getUser().getAvatar();
    }

    public final long getLogin() {
        return getUser().getLogin();
    }
}
