/*
 * Turns a filled PlayAudioMetaModel into a queued PlayAudioMeta event. reportPlayAudio adds app,
 * device, user and platform fields, picks the business kind from the first non-null content
 * source, and stamps the play time and a random fingerprint. It then converts the model with
 * toPlayAudioMeta on the caller's thread. An io-scheduled task adds a POST request to
 * DirtyBodyManager and adds the play's milliseconds to today's running total in KeyValueStorage.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import android.content.Context;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.DataEvent;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.model.PlayAudioMetaModel;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest;
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.share.util.EmptySubscriber;

import java.math.BigInteger;
import java.util.TimeZone;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class PlayAudioReporter {
    public static void reportPlayAudio(final Context context, final PlayAudioMetaModel model, final long durationMs) {
        LoginAndRegisterApi loginRegisterApi = ServiceLocator.get(LoginAndRegisterApi.class);
        // The login is read from the LoginAndRegisterApi registered in the ServiceLocator at call
        // time.
        long userLogin = loginRegisterApi.getUser().getLogin();
        model.setAppId(AppId.Kind.DARWIN);
        String version = ContextHelper.getAppVersion(context);
        model.setAppVersion(version);
        model.setDeviceId(ContextHelper.getDeviceId(context));
        String osVersion = ContextHelper.getOsVersion();
        model.setOsVersion(osVersion);
        model.setUserLogin(userLogin);
        model.setPlatform(Platform.Kind.ANDROID);

        // The order decides the kind when several sources are set: with both an audio and a video
        // course it is AUDIO_COURSE, and with none it is INVALID.
        if (model.getAudioCourse() != null) {
            model.setBusinessKind(Business.Kind.AUDIO_COURSE);
        } else if (model.getVideoCourse() != null) {
            model.setBusinessKind(Business.Kind.VIDEO_COURSE);
        } else if (model.getWordbook() != null) {
            model.setBusinessKind(Business.Kind.WORD_BOOK);
        } else if (model.getPronCoach() != null) {
            model.setBusinessKind(Business.Kind.PRON_COACH);
        } else if (model.getConversation() != null) {
            model.setBusinessKind(Business.Kind.ONLINE_CONVERSATION);
        } else {
            model.setBusinessKind(Business.Kind.INVALID);
        }

        // The timestamp is multiplied by 1000, so a value of 1500 is stored as 1500000; the zone
        // offset and zone id are read from the device at call time.
        PlayAudioMeta.PlayTime playTime = new PlayAudioMeta.PlayTime(DateTimeHelper.getTimezoneOffset(),
                DateTimeHelper.getTimestampMillis() * 1000,
                TimeZone.getDefault().getID()
        );
        model.setPlayTime(playTime);
        // The fingerprint hashes a fresh random UUID string, so each call gets a new one.
        // longValue keeps the low 64 bits, so hashes at or above 2^63 turn negative, and 2^64-1
        // becomes -1.
        BigInteger fingerPrint = FingerPrintHelper.fnv1a64(UUID.randomUUID().toString().getBytes());
        model.setFingerPrint(fingerPrint.longValue());
        // Converted before scheduling, so the background task captures only the finished message
        // and not the model.
        final PlayAudioMeta playAudioMeta = toPlayAudioMeta(model);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DirtyBodyRequest dirtyBodyRequest = new DirtyBodyRequest();
                dirtyBodyRequest.setCategory("PlayAudioMeta");
                dirtyBodyRequest.setPlayAudioMeta(playAudioMeta);
                dirtyBodyRequest.setHttpMethod(HttpMethod.POST);
                dirtyBodyRequest.setEnabled(true);
                // The resource id is a second, independent UUID, unrelated to the fingerprint.
                dirtyBodyRequest.setResourceId(UUID.randomUUID().toString());
                dirtyBodyRequest.setType(DataEvent.Kind.PLAY_AUDIO.toString());
                DirtyBodyManager.getInstance().add(dirtyBodyRequest);
                AppLogger.info("PlayAudioHelper", "update database");
                // The key is computed when the task runs, so its date is that of the io thread's
                // execution, not of the call.
                String key = DurationKeys.playDurationKey();
                long savedDurationMs;
                // Locking on the class makes the read-add-write atomic among parallel reports, so
                // two concurrent 1000 ms plays add 2000 ms; an absent key counts as 0.
                synchronized (PlayAudioReporter.class) {
                    savedDurationMs = KeyValueStorage.instance.getLong(key, 0) + durationMs;
                    KeyValueStorage.instance.putLong(key, savedDurationMs);
                }
                AppLogger.info("PlayAudioHelper", "saved play duration is %d", savedDurationMs);
                // Emits one null item and completes, which EmptySubscriber receives.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers2.io())
                .subscribe(new EmptySubscriber());
    }

    /**
     * Copies every model field straight into the builder with no defaults or checks, so any field
     * left unset in the model is passed on as it is.
     */
    public static PlayAudioMeta toPlayAudioMeta(PlayAudioMetaModel model) {
        return new PlayAudioMeta.Builder()
                .app_id(model.getAppId())
                .audio_type(model.getAudioType())
                .user_login(model.getUserLogin())
                .device_id(model.getDeviceId())
                .os_version(model.getOsVersion())
                .app_version(model.getAppVersion())
                .duration_sec(model.getPlayDuration())
                .play_time(model.getPlayTime())
                .audio_course(model.getAudioCourse())
                .video_course(model.getVideoCourse())
                .word_book(model.getWordbook())
                .pron_coach(model.getPronCoach())
                .kind(model.getBusinessKind())
                .user_id(model.getUserId())
                .platform(model.getPlatform())
                .fingerprint(model.getFingerPrint())
                .online_conversation(model.getConversation())
                .build();
    }
}
