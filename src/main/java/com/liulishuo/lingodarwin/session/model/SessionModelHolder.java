/*
 * Single shared holder whose createModel returns a new SessionRepository over a new
 * SessionRemoteDataSource on each call, so repositories are not shared through it.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.lingodarwin.session.model.remote.SessionRemoteDataSource;

final public class SessionModelHolder {
    public static final SessionModelHolder INSTANCE = new SessionModelHolder();

    private SessionModelHolder() {
    }

    public final SessionRepository createModel() {
        return new SessionRepository(new SessionRemoteDataSource());
    }
}
