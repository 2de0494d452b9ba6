package com.liulishuo.lingodarwin.center.util;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.loginandregister.service.LoginRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.service.LoginUser;

@kotlin.Metadata
public final class UserSession {
    public static final UserSession instance = new UserSession();

    private UserSession() {
    }

    /**
     * Never returns null: when no LoginRegisterApi is registered or it holds no user, a fresh
     * empty LoginUser comes back instead.
     */
    public final LoginUser getUser() {
        LoginUser user;
        LoginRegisterApi it = ServiceLocator.get(LoginRegisterApi.class);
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
