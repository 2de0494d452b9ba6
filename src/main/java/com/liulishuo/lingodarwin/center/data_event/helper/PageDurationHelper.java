/*
 * Constructing the helper adds it as an observer of the given lifecycle, and from then on the two
 * lifecycle callbacks share one start stamp, enterMillis. onResume sets that stamp. onPause reads
 * it, clears it, and fills the shared model with device, user and timing fields. It then copies
 * the model into a PageDurationMeta and hands the queueing to the io scheduler, so the pause
 * callback itself does no storage work. The same model object is overwritten on every pause.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.DataEvent;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.liulishuo.lingodarwin.center.data_event.model.PageDurationMetaModel;
import com.liulishuo.lingodarwin.center.data_event.page_duration.ActionTime;
import com.liulishuo.lingodarwin.center.data_event.page_duration.Page;
import com.liulishuo.lingodarwin.center.data_event.page_duration.PageDurationMeta;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest;
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.share.util.EmptySubscriber;

import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

/**
 * Tracks how long a page is shown: each resume → pause span of the lifecycle it observes is queued
 * as one PAGE_DURATION event (sent by DirtyBodyManager's sync), with the page name and course ids
 * of the given model.
 */
public class PageDurationHelper implements LifecycleObserver {
    /**
     * Shared across pauses: each pause overwrites its fields, and its values are copied into a new
     * PageDurationMeta before the io work starts.
     */
    private final PageDurationMetaModel model;
    /**
     * Zero means no resume has been seen since the last pause, or ever.
     */
    private long enterMillis;

    public PageDurationHelper(Lifecycle lifecycle, PageDurationMetaModel model) {
        this.model = model;
        // Adding an observer to a lifecycle that is already resumed delivers ON_RESUME at once, so
        // a helper built late still gets a start stamp.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        enterMillis = DateTimeHelper.getTimestampMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Skips a pause with no matching resume, such as a second pause in a row.
        if (enterMillis <= 0) {
            return;
        }
        long exitMillis = DateTimeHelper.getTimestampMillis();
        // Both stamps are cut to whole seconds before they are subtracted. For example, enter
        // 10900 ms and exit 12100 ms give 10 and 12, so the event says 2 seconds where 1.2 passed.
        long enterSec = enterMillis / 1000;
        long exitSec = exitMillis / 1000;
        // Cleared before any further work, so a repeated pause queues nothing.
        enterMillis = 0;
        LoginAndRegisterApi loginApi = ServiceLocator.get(LoginAndRegisterApi.class);
        model.setAppId(AppId.Kind.DARWIN);
        model.setAppVersion(ContextHelper.getAppVersion(AppContext.getApp()));
        model.setDeviceId(ContextHelper.getDeviceId(AppContext.getApp()));
        model.setOsVersion(ContextHelper.getOsVersion());
        model.setUserId(loginApi.getUser().getLogin());
        model.setPlatform(Platform.Kind.ANDROID);
        model.setKind(Page.Kind.AUDIO_COURSE);
        model.setDurationSec(exitSec - enterSec);
        model.setActionTime(new ActionTime(DateTimeHelper.getTimezoneOffset(), enterSec, exitSec));
        // A fresh random UUID is hashed for every event, so each span gets its own fingerprint.
        model.setFingerprint(FingerPrintHelper.fnv1a64(UUID.randomUUID().toString().getBytes()).longValue());
        // The copy is made on the pause thread, so the queued request does not see later changes
        // to the model.
        final PageDurationMeta meta = new PageDurationMeta(model.getAppId(), model.getDeviceId(),
                model.getOsVersion(), model.getAppVersion(), model.getUserId(), model.getFingerprint(),
                model.getPageName(), model.getDurationSec(), model.getAudioCoursePage(),
                model.getActionTime(), model.getKind(), model.getPlatform());
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DirtyBodyRequest request = new DirtyBodyRequest();
                request.setName("PageDurationMeta");
                request.setPageDurationMeta(meta);
                request.setHttpMethod(HttpMethod.POST);
                // A new random resource id is used per request, so two spans never share one.
                request.setResourceId(UUID.randomUUID().toString());
                request.setType(DataEvent.Kind.PAGE_DURATION.toString());
                DirtyBodyManager.getInstance().add(request);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers2.io()).subscribe(new EmptySubscriber());
    }
}
