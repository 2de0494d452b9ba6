package com.liulishuo.overlord.course.api;

import android.content.Context;

import com.liulishuo.lingodarwin.center.base.BaseActivity;

import java.util.List;

import io.reactivex.Completable;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hooks the course screens call for titles, cache, prefetching, status screens, confirmation,
 * tracking and the purchase dialog. Most of them take the activity that hosts the result.
 */
public interface CourseApi {

    String getCourseTitle(BaseActivity baseActivity, String courseId, int index);

    void clearCache();

    /** Clears the signed-in user's stored course data (on logout); runs when subscribed. */
    Completable clearCourseData();

    /** Reloads the course data (home calls it each time it is shown). */
    void refresh();

    Completable prefetchCourse();

    void showLocked(BaseActivity baseActivity);

    void showRefresh(BaseActivity baseActivity);

    void showUnit(BaseActivity baseActivity, long id);

    void showLoading(BaseActivity baseActivity);

    void showPurchase(BaseActivity baseActivity);

    void confirmAction(BaseActivity baseActivity, String text, Function0<Unit> onConfirm);

    void trackEvent(BaseActivity baseActivity, String event, String key, String value);

    void showPurchaseDialog(Context context, String courseId, int unitFromVip, List<Triple<String, String, Boolean>> list);

    /** Shows the brief of a word over the quiz result; cb runs when it closes. */
    void showWordBrief(BaseActivity context, String word, Function0<Unit> cb);

    void reStudy(BaseActivity context);

    void studyNext(BaseActivity context);

    void backToDetail(BaseActivity context);

    /** The local audio file of a sentence of the course, or null when there is none. */
    String getLocalAudioPath(BaseActivity context, String sentenceId, int type);

    void classicCourseShare(BaseActivity context);

    /** Opens the course's screen (at its lesson, when one is given) from the screen named by source. */
    void openCourse(Context context, String courseId, String lessonId, String source);

    /** Opens the screen of the course pack. */
    void openCoursePack(Context context, long packId);
}
