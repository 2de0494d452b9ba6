/*
 * Saves a finished practice's best scores locally and queues them to be sent to the server.
 * uploadPractice picks the practice's activity id and writes a PracticeDialogModel into
 * UserActivityStore. It then builds a DirtyBodyRequest and hands it to DirtyBodyManager. All of
 * this runs on the computation scheduler, and no result is reported to the caller.
 */
package com.liulishuo.overlord.course.quiz2;

import android.text.TextUtils;

import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest;
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod;
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.overlord.course.cache.UserActivityStore;
import com.liulishuo.overlord.course.model.LessonPracticeModel;
import com.liulishuo.overlord.course.model.PracticeDialogModel;
import com.liulishuo.overlord.course.model.UserActivityModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeResultUploader {

    /**
     * Returns at once; the subscriber ignores every signal, so failures are only printed from
     * inside subscribe.
     */
    public static void uploadPractice(final LessonPracticeModel practice) {

        Observable
                .create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter e) {
                        try {
                            // The activity id is the actId of the first sentence for which
                            // SentenceHelper.hasMedia is false; if none qualifies, or that actId
                            // is null or empty, nothing is stored or sent.
                            String activityId = "";
                            for (SentenceModel sentence : practice.getSentenceList()) {
                                if (!SentenceHelper.hasMedia(sentence)) {
                                    activityId = sentence.getActId();
                                    break;
                                }
                            }

                            if (!TextUtils.isEmpty(activityId)) {
                                PracticeDialogModel practiceDialog = new PracticeDialogModel();
                                practiceDialog.setPlayedAt(practice.getPlayedAt());
                                practiceDialog.setBestScores(practice.getBestScores());

                                // Updates the existing record when the lesson already has one;
                                // otherwise it creates a new record carrying course, unit, lesson
                                // and activity ids.
                                if (UserActivityStore.INSTANCE.hasActivity(practice.getLessonId())) {
                                    UserActivityStore.INSTANCE.saveDialog(practice.getLessonId(), activityId, practiceDialog);
                                } else {
                                    UserActivityModel userActivityEntity = new UserActivityModel();
                                    userActivityEntity.setCourseId(practice.getCourseId());
                                    userActivityEntity.setUnitId(practice.getUnitId());
                                    userActivityEntity.setLessonId(practice.getLessonId());
                                    userActivityEntity.setActivityId(activityId);
                                    userActivityEntity.setPracticeDialog(practiceDialog);
                                    UserActivityStore.INSTANCE.saveActivity(userActivityEntity);
                                }

                                // The local store is written before the request is built, so it is
                                // updated whatever happens to the network request afterwards.
                                DirtyBodyRequest request = new DirtyBodyRequest();
                                JSONObject jsonObject = new JSONObject();
                                request.setEndpoint("userActivities");
                                jsonObject.put("activityId", activityId);
                                JSONArray details = new JSONArray();
                                // Each best score becomes one detail entry in array order; scores
                                // 80, 0, 95 give details sentenceScore 80, sentenceScore 0,
                                // sentenceScore 95.
                                for (int score : practice.getBestScores()) {
                                    JSONObject json = new JSONObject();
                                    json.put("sentenceScore", score);
                                    details.put(json);
                                }
                                jsonObject.put("details", details);
                                jsonObject.put("playedAt", practice.getPlayedAt());
                                request.setMethod(HttpMethod.POST);
                                request.setResourceId(activityId);
                                request.setType("UserActPracticeDialogModel");
                                request.setBody(jsonObject);
                                request.setNeedSync(true);
                                request.setCategory("practiceDialog");
                                request.setTable("user_activities");
                                // The request is queued first so that the flush that follows
                                // includes it.
                                DirtyBodyManager.getInstance().enqueue(request);
                                DirtyBodyManager.getInstance().flush();
                            }

                            e.onComplete();
                        } catch (Exception ex) {
                            // An exception ends the work without onError or onComplete; it is only
                            // printed.
                            ex.printStackTrace();
                        }
                    }
                })
                .subscribeOn(SchedulerProvider.INSTANCE.computation())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
