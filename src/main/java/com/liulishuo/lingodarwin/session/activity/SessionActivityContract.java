/*
 * Session screen callbacks added on top of DispatcherListener: notice that a session is complete,
 * and saving activity answers and session user data, each returned as a Completable.
 */
package com.liulishuo.lingodarwin.session.activity;

import com.liulishuo.lingodarwin.dispatch.DispatcherListener;
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer;
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData;

import java.util.List;

import rx.Completable;

public interface SessionActivityContract extends DispatcherListener {
    void onSessionCompleted();

    Completable saveActivities(List<ActivityAnswer> list);

    Completable saveUserData(SessionUserData sessionUserData);
}
