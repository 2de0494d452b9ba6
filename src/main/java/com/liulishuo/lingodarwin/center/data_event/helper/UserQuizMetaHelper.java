/*
 * Completes a quiz-result model with app, device, platform, time and fingerprint data, copies it
 * into a UserQuizMeta message and queues that message as a POST request on an IO thread.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import android.content.Context;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.DataEvent;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.liulishuo.lingodarwin.center.data_event.UserQuizMeta;
import com.liulishuo.lingodarwin.center.data_event.model.UserQuizMetaModel;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest;
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.share.util.EmptySubscriber;

import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class UserQuizMetaHelper {
    /**
     * Only the fields set here are filled in. User id, lesson id and score come from the caller
     * and are copied as they are, even if unset. The method returns before the request is queued.
     */
    public static void uploadQuizMeta(Context context, UserQuizMetaModel userQuizMetaModel) {
        userQuizMetaModel.setAppId(AppId.Kind.DARWIN);
        userQuizMetaModel.setAppVersion(ContextHelper.getAppVersion(context));
        userQuizMetaModel.setDeviceId(ContextHelper.getDeviceId(context));
        userQuizMetaModel.setOsVersion(ContextHelper.getOsVersion());
        userQuizMetaModel.setPlatform(Platform.Kind.ANDROID);
        // The quiz time scales the getTimestampMillis value by 1000, the same way the audio helper
        // builds its record time.
        userQuizMetaModel.setQuizTime(new UserQuizMeta.QuizTime(DateTimeHelper.getTimezoneOffset(),
                DateTimeHelper.getTimestampMillis() * 1000));
        // Hashing a fresh random UUID gives this quiz event its own fingerprint.
        long fingerPrint = FingerPrintHelper.hash(UUID.randomUUID().toString().getBytes()).longValue();
        userQuizMetaModel.setFingerPrint(fingerPrint);

        // The message is built before the asynchronous block, so later changes to the model are
        // not seen by the queued request.
        final UserQuizMeta quizMeta = new UserQuizMeta(userQuizMetaModel.getAppId(),
                userQuizMetaModel.getDeviceId(),
                userQuizMetaModel.getOsVersion(),
                userQuizMetaModel.getAppVersion(),
                userQuizMetaModel.getUserId(),
                userQuizMetaModel.getPlatform(),
                userQuizMetaModel.getLessonId(),
                userQuizMetaModel.getQuizTime(),
                userQuizMetaModel.getScore(),
                userQuizMetaModel.getFingerPrint());
        // Unlike the audio upload, this request leaves the audio flag unset and uses the
        // AUDIO_COURSE_USER_QUIZ event type. Each call gets a new random resource id.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DirtyBodyRequest request = new DirtyBodyRequest();
                request.setName("UserQuizMeta");
                request.setBody(quizMeta);
                request.setMethod(HttpMethod.POST);
                request.setResourceId(UUID.randomUUID().toString());
                request.setType(DataEvent.Kind.AUDIO_COURSE_USER_QUIZ.toString());
                DirtyBodyManager.getInstance().add(request);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers2.io()).subscribe(new EmptySubscriber());
    }
}
