package com.liulishuo.lingodarwin.dubbingcourse.model;

import android.content.Context;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.share.api.ShareApi;

import io.reactivex.Single;

public interface DubbingCourseNavigator {
    String getLevelName(int level);

    /**
     * Optional lets an absent draft be emitted as NoValue, since Rx streams cannot carry null.
     */
    Single<Optional<UserDubbingDraft>> getCourseUpdates();

    void openCourseDetail(Context context, String lessonId, String source);

    void openDrafts(Context context);

    void openDubbingCourse(BaseActivity activity, String lessonId);

    void openLeaderboard(Context context);

    void openWorkList(Context context);

    io.reactivex.Flowable<Optional<UserDubbingDraft>> observeCourseUpdates();

    /**
     * Opens the practice of a lesson (through its download screen), from the given part when partId
     * is set.
     */
    void shareCourse(Context context, String lessonId, String source, String partId);

    /** Opens the preview of a draft whose parts are all dubbed. */
    void launchPreview(Context context, String lessonId);

    /** Opens the list of the user's drafts. */
    void openMoreWorks(Context context);

    /**
     * Sharing a finished work needs both the lesson id and the user's own lesson id, plus a
     * callback for the share result.
     */
    void shareDubbingWork(Context context, UmsActionHost actionHost, String lessonId, String userLessonId, String title, String description, String coverUrl, String shareUrl, ShareApi.ShareCallback shareCallback);
}
