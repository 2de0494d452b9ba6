/*
 * Keeps pending HTTP request bodies in a local database and uploads them later in batches,
 * deleting rows once they are sent. A single shared instance works this way: start() builds a
 * SyncTask whose pass runs page durations, general records, user audio, play audio and user
 * quizzes in that order, and it triggers a pass at startup and on each foreground switch. Each
 * upload loop first checks login and network, then loads a batch of rows, packs them into one
 * request and deletes them on a non-null response. An HTTP error keeps the rows but uses up
 * attempts, and any other failure deletes them. The add, remove and discard methods write and
 * delete rows, and toDbEntity and toDirtyBody convert between the request model and the stored
 * row.
 */
package com.liulishuo.lingodarwin.center.dirtybody;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.data_event.DataEvent;
import com.liulishuo.lingodarwin.center.data_event.PackedPlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.PackedUserQuizMeta;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.UserQuizMeta;
import com.liulishuo.lingodarwin.center.data_event.api.DataEventApi;
import com.liulishuo.lingodarwin.center.data_event.page_duration.PackedPageDurationMeta;
import com.liulishuo.lingodarwin.center.data_event.page_duration.PageDurationMeta;
import com.liulishuo.lingodarwin.center.data_event.useraudio.PackedUserAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudioMeta;
import com.liulishuo.lingodarwin.center.dirtybody.db.DirtyBodyDatabase;
import com.liulishuo.lingodarwin.center.dirtybody.db.DirtyBodyInfo;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.util.SyncTask;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.overlord.home.api.HomeApi;
import com.liulishuo.plugin.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;

public class DirtyBodyManager {

    /**
     * Stays null until start() runs, so triggerSync and requestSync do nothing before then.
     */
    private SyncTask syncTask;
    /**
     * Only syncPageDurations holds this lock. The other sync methods are synchronized on the
     * instance itself, so a page-duration pass and one of those passes don't exclude each other.
     */
    private final Object lock = new Object();

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static DirtyBodyManager instance = new DirtyBodyManager();
    }

    public static DirtyBodyManager getInstance() {
        return SingletonHolder.instance;
    }

    private DirtyBodyManager() {

    }

    /**
     * Hands off to the task's trigger(), which the task's performSync override turns into the full
     * upload pass below.
     */
    public void triggerSync() {
        if (syncTask != null) {
            syncTask.trigger();
        }
    }

    /**
     * The callback goes to the task, whose syncWithCallback override routes it to syncAndNotify.
     */
    public void requestSync(SyncTask.SyncCallback callback) {
        if (syncTask != null) {
            syncTask.schedule(callback);
        }
    }

    /**
     * Calling start again after the first call returns at once, so the task and the foreground
     * listener are set up only once.
     */
    public void start() {
        if (syncTask != null) {
            return;
        }
        // Order of a full pass: page durations, general records via sync(false), user audio, play
        // audio, user quizzes. Each part loops on its own attempt counter and stops early when
        // logged out, offline or out of rows.
        syncTask = new SyncTask() {
            @Override
            public void performSync() {
                syncPageDurations();
                sync(false);
                syncUserAudio();
                syncPlayAudio();
                syncUserQuizzes();
            }

            @Override
            public void syncWithCallback(SyncCallback callback) {
                // The callback path runs only the general-record upload, not the typed passes for
                // page duration, audio or quizzes.
                syncAndNotify(false, callback);
            }
        };
        // Every return to the foreground starts a pass, and going to the background does nothing.
        AnalyticsCenter.getInstance().addListener(new AnalyticsCenter.SwitchListener() {
            @Override
            public void onForeground() {
                triggerSync();
            }

            @Override
            public void onBackground() {
            }
        });
        // sync records when startup
        triggerSync();
    }


    /**
     * Uploads PAGE_DURATION rows 50 at a time as one packed DataEvent through uploadPageDuration.
     * After each successful batch it also tells the home module to refresh.
     */
    private void syncPageDurations() {
        List<PageDurationMeta> pageDurationMetaList;
        // With the post-increment test below, the body runs with tryCount values 1 through 9, so
        // at most nine batches per call.
        int tryCount = 1;
        synchronized (lock) {
            // Trace of an HTTP failure on the first batch: the check sees 1 and tryCount becomes
            // 2, the failure adds 5 to make 7, and the checks then pass at 7, 8 and 9, leaving
            // three more batches before 10 stops the loop.
            while (tryCount++ < 10) {
                // Logged out or offline ends the loop without touching stored rows, so they wait
                // for the next pass.
                if (!ServiceLocator.getService(LoginAndRegisterApi.class).isLoggedIn()) {
                    break;
                }
                NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetWorkType(AppContext.getApp());
                if (netWorkType == NetWorkHelper.NetWorkType.NET_INVALID) {
                    break;
                }
                // Only rows whose type is the PAGE_DURATION kind string are loaded, up to 50. The
                // call returns an empty list rather than null, so the empty check ends the loop.
                List<DirtyBodyRequest> dirtyBodyRequestList = loadPendingByKind(50, DataEvent.Kind.PAGE_DURATION.toString());
                if (dirtyBodyRequestList == null || dirtyBodyRequestList.size() <= 0) {
                    break;
                }

                pageDurationMetaList = new ArrayList<>();
                for (DirtyBodyRequest dirtyBodyRequest : dirtyBodyRequestList) {
                    pageDurationMetaList.add(dirtyBodyRequest.getPageDurationMeta());
                }
                AppLogger.info(
                        "DirtyBodyHelper",
                        "pageDurationMetaList size is %s",
                        pageDurationMetaList.size());
                PackedPageDurationMeta packedPageDurationMeta = new PackedPageDurationMeta(pageDurationMetaList);
                // The packed page-duration list goes in the fifth constructor slot. The user
                // audio, play audio and quiz passes fill the second, third and fourth slots
                // instead.
                final DataEvent event = new DataEvent(DataEvent.Kind.PAGE_DURATION, null, null, null, packedPageDurationMeta);
                AppLogger.info("DirtyBodyHelper", "overlord_studydata：" + event.toString());
                try {
                    // The body is written lazily: DataEvent.ADAPTER encodes the event straight
                    // into OkHttp's sink when the request is sent, labelled as an octet stream.
                    final RequestBody requestBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("application/octet-stream");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            DataEvent.ADAPTER.encode(sink, event);
                        }
                    };
                    // Only a non-null result counts as sent. A null result leaves the rows stored,
                    // and the next iteration may load the same rows again.
                    if (DWApi.create(DataEventApi.class, true)
                            .uploadPageDuration(requestBody) != null) {
                        deleteRecords(dirtyBodyRequestList);
                        AppLogger.info("DirtyBodyHelper", "sync page duration successfully");
                        // Runs only after a successful page-duration upload: home refreshes its
                        // learning data with this clue (a posted event, no screen is opened).
                        ServiceLocator.getService(HomeApi.class).navigateToUrl("upload_dirty_body");
                    }
                    // The one-second pause comes between batches. An interruption is only printed
                    // and the loop carries on.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } catch (Throwable ex) {
                    AppLogger.exception("DirtyBodyHelper", ex, "error when sync page duration, data event：" + event.toString());
                    // HttpException keeps the batch for a later pass. Every other throwable,
                    // including encoding errors, deletes the batch so it is not retried.
                    if (ex instanceof HttpException) {
                        // an HTTP error uses up five extra attempts
                        tryCount += 5;
                    } else {
                        deleteRecords(dirtyBodyRequestList);
                    }
                }
            }
        }
    }

    /**
     * Same loop as the page-duration pass, for AUDIO_COURSE_USER_QUIZ rows, but it is synchronized
     * on the instance, posts through uploadDataEvent and sends no home refresh.
     */
    private synchronized void syncUserQuizzes() {
        List<UserQuizMeta> userQuizMetaList;
        int tryCount = 1;
        while (tryCount++ < 10) {
            if (!ServiceLocator.getService(LoginAndRegisterApi.class).isLoggedIn()) {
                break;
            }
            NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetWorkType(AppContext.getApp());
            if (netWorkType == NetWorkHelper.NetWorkType.NET_INVALID) {
                break;
            }
            List<DirtyBodyRequest> dirtyBodyRequestList = loadPendingByKind(50, DataEvent.Kind.AUDIO_COURSE_USER_QUIZ.toString());
            if (dirtyBodyRequestList == null || dirtyBodyRequestList.size() <= 0) {
                break;
            }

            userQuizMetaList = new ArrayList<>();
            for (DirtyBodyRequest dirtyBodyRequest : dirtyBodyRequestList) {
                userQuizMetaList.add(dirtyBodyRequest.getUserQuizMeta());
            }
            AppLogger.info(
                    "DirtyBodyHelper",
                    "userQuizMetaList size is %s",
                    userQuizMetaList.size());
            PackedUserQuizMeta packedUserQuizMeta = new PackedUserQuizMeta(userQuizMetaList);
            // The packed quiz list goes in the fourth slot, and the other payload slots are null.
            final DataEvent event = new DataEvent(DataEvent.Kind.AUDIO_COURSE_USER_QUIZ, null, null, packedUserQuizMeta, null);
            AppLogger.info("DirtyBodyHelper", "overlord_studydata：" + event.toString());
            try {
                final RequestBody requestBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        DataEvent.ADAPTER.encode(sink, event);
                    }
                };
                // A non-null reply deletes the batch. Otherwise the rows stay and may be loaded
                // again on the next iteration.
                if (DWApi.create(DataEventApi.class, true)
                        .uploadDataEvent(requestBody) != null) {
                    deleteRecords(dirtyBodyRequestList);
                    AppLogger.info("DirtyBodyHelper", "sync user quiz successfully");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Throwable ex) {
                AppLogger.exception("DirtyBodyHelper", ex, "error when sync user quiz, data event：" + event.toString());
                if (ex instanceof HttpException) {
                    // an HTTP error uses up five extra attempts
                    tryCount += 5;
                } else {
                    deleteRecords(dirtyBodyRequestList);
                }
            }
        }
    }

    /**
     * Play-audio rows follow the same loop but load up to 100 per batch instead of 50.
     */
    private synchronized void syncPlayAudio() {
        List<PlayAudioMeta> playAudioMetaList;
        int tryCount = 1;
        while (tryCount++ < 10) {
            if (!ServiceLocator.getService(LoginAndRegisterApi.class).isLoggedIn()) {
                break;
            }
            NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetWorkType(AppContext.getApp());
            if (netWorkType == NetWorkHelper.NetWorkType.NET_INVALID) {
                break;
            }
            List<DirtyBodyRequest> dirtyBodyRequestList = loadPendingByKind(100, DataEvent.Kind.PLAY_AUDIO.toString());
            if (dirtyBodyRequestList == null || dirtyBodyRequestList.size() <= 0) {
                break;
            }

            playAudioMetaList = new ArrayList<>();
            for (DirtyBodyRequest dirtyBodyRequest : dirtyBodyRequestList) {
                playAudioMetaList.add(dirtyBodyRequest.getPlayAudioMeta());
            }
            AppLogger.info(
                    "DirtyBodyHelper",
                    "playAudioMetaList size is %s",
                    playAudioMetaList.size());
            PackedPlayAudioMeta packedPlayAudioMeta = new PackedPlayAudioMeta(playAudioMetaList);
            // The packed play-audio list goes in the third slot.
            final DataEvent event = new DataEvent(DataEvent.Kind.PLAY_AUDIO, null, packedPlayAudioMeta, null, null);
            AppLogger.info("DirtyBodyHelper", "overlord_studydata：" + event.toString());
            try {
                final RequestBody requestBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        DataEvent.ADAPTER.encode(sink, event);
                    }
                };
                if (DWApi.create(DataEventApi.class, true)
                        .uploadDataEvent(requestBody) != null) {
                    deleteRecords(dirtyBodyRequestList);
                    AppLogger.info("DirtyBodyHelper", "sync play audio successfully");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Throwable ex) {
                AppLogger.exception("DirtyBodyHelper", ex, "error when sync play audio, data event：" + event.toString());
                if (ex instanceof HttpException) {
                    // an HTTP error uses up five extra attempts
                    tryCount += 5;
                } else {
                    deleteRecords(dirtyBodyRequestList);
                }
            }
        }
    }

    /**
     * Public variant of the same loop for RECORD_AUDIO rows. Because it is synchronized on the
     * instance, a caller blocks while another instance-synchronized pass is running.
     */
    public synchronized void syncUserAudio() {
        List<UserAudioMeta> userAudioMetaList;
        int tryCount = 1;
        while (tryCount++ < 10) {
            if (!ServiceLocator.getService(LoginAndRegisterApi.class).isLoggedIn()) {
                break;
            }
            NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetWorkType(AppContext.getApp());
            if (netWorkType == NetWorkHelper.NetWorkType.NET_INVALID) {
                break;
            }
            List<DirtyBodyRequest> dirtyBodyRequestList = loadPendingByKind(50, DataEvent.Kind.RECORD_AUDIO.toString());
            if (dirtyBodyRequestList == null || dirtyBodyRequestList.size() <= 0) {
                break;
            }

            userAudioMetaList = new ArrayList<>();
            for (DirtyBodyRequest dirtyBodyRequest : dirtyBodyRequestList) {
                userAudioMetaList.add(dirtyBodyRequest.getUserAudioMeta());
            }
            AppLogger.info(
                    "DirtyBodyHelper",
                    "userAudioMetaList size is %s",
                    userAudioMetaList.size());
            PackedUserAudioMeta packedUserAudioMeta = new PackedUserAudioMeta(userAudioMetaList);
            // The packed user-audio list goes in the second slot, the first one after the kind.
            final DataEvent event = new DataEvent(DataEvent.Kind.RECORD_AUDIO, packedUserAudioMeta, null, null, null);
            AppLogger.info("DirtyBodyHelper", "overlord_studydata：" + event.toString());
            try {
                final RequestBody requestBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        DataEvent.ADAPTER.encode(sink, event);
                    }
                };
                if (DWApi.create(DataEventApi.class, true)
                        .uploadDataEvent(requestBody) != null) {
                    deleteRecords(dirtyBodyRequestList);
                    AppLogger.info("DirtyBodyHelper", "sync user audio successfully");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Throwable ex) {
                AppLogger.exception("DirtyBodyHelper", ex, "error when sync user audio, data event：" + event.toString());
                if (ex instanceof HttpException) {
                    // an HTTP error uses up five extra attempts
                    tryCount += 5;
                } else {
                    deleteRecords(dirtyBodyRequestList);
                }
            }
        }
    }

    /**
     * Starting doSync at 1 allows up to nine batches of 50, and no callback is given.
     */
    public synchronized void sync(boolean sync) {
        doSync(sync, 1, null);
    }

    /**
     * Starting at 9 lets the loop check pass once (9 < 10, then 10 fails), so at most one batch of
     * 50 is sent. The callback then hears exactly one result: false when logged out or offline,
     * true when nothing is pending, or the batch outcome.
     */
    public synchronized void syncAndNotify(boolean sync, SyncTask.SyncCallback callback) {
        doSync(sync, 9, callback);
    }

    /**
     * Uploads general records: it loads a batch, groups the rows into requests by key, builds a
     * JSON body per group and sends it by POST or PUT to the row's own url. The passParam value is
     * written as the "sync" field only for array-mode groups whose category is "events".
     */
    private void doSync(boolean passParam, int tryCount, SyncTask.SyncCallback callback) {
        // set once no pending records are left
        boolean needNotify = false;
        while (tryCount++ < 10) {
            if (!ServiceLocator.getService(LoginAndRegisterApi.class).isLoggedIn()) {
                if (callback != null) {
                    AppLogger.debug("DirtyBodyHelper", "not login falsefalse");
                    callback.onResult(false);
                }
                return;
            }

            NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetWorkType(AppContext.getApp());
            if (netWorkType == NetWorkHelper.NetWorkType.NET_INVALID) {
                if (callback != null) {
                    AppLogger.debug("DirtyBodyHelper", "net_invalid falsefalse");
                    callback.onResult(false);
                }
                return;
            }

            // Takes up to 50 rows through loadPendingRecords, which leaves out the user-audio,
            // play-audio and quiz kinds and any row carrying user audio meta.
            List<DirtyBodyRequest> dirtyBodyRequestList = loadPendingRecords(50);
            if (dirtyBodyRequestList == null || dirtyBodyRequestList.size() <= 0) {
                needNotify = true;
                break;
            }

            // group dirty bodies by url identifier
            HashMap<String, List<DirtyBodyRequest>> groupRequestMap = new HashMap<>();
            for (DirtyBodyRequest request : dirtyBodyRequestList) {
                // Batch-enabled records with the same url, type, category and method share one key
                // and one request. Other records get a key with their own row id instead of
                // "batch".
                String groupType = (request.isEnabled() ? "batch" : String.valueOf(request.getIncreasedId()));
                // Example: two batch-enabled rows with the same url, type, category and method
                // share the key "batch"+url+type+category+method and one request. A row with
                // batching off and id 7 gets a key starting with "7", so it is sent alone.
                String uniqueKey = groupType + request.getUrl() + request.getType() + request.getCategory() + request.getHttpMethod().toString();
                List<DirtyBodyRequest> groupRequestList = groupRequestMap.get(uniqueKey);
                if (groupRequestList == null) {
                    groupRequestList = new ArrayList<>();
                }
                groupRequestList.add(request);
                groupRequestMap.put(uniqueKey, groupRequestList);
            }

            // process dirty bodies by category
            boolean allSuccess = true;
            // HashMap gives no fixed order, so groups in one iteration are sent in no set
            // sequence. The allSuccess flag only turns false when sending a group throws.
            for (String key : groupRequestMap.keySet()) {
                List<DirtyBodyRequest> groups = groupRequestMap.get(key);
                final JSONObject jsonObject = new JSONObject();
                RequestBody body = null;
                // The first row decides the body mode, type, url, category and method for the
                // whole group. The key guarantees these match, except the tag, which is not part
                // of the key.
                DirtyBodyRequest request = groups.get(0);
                String type = request.getType();

                // If building the JSON throws, the catch below skips the group, and its rows stay
                // stored for a later iteration or pass.
                try {
                    // batch = disabled => just put category data
                    if (!request.isEnabled()) {
                        // With batching off the group holds one row, so the body is {category:
                        // body}, for example {"answer": {...}}.
                        jsonObject.put(request.getCategory(), request.getExtraJson());
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    } else if (!TextUtils.isEmpty(request.getTag())) { // batch = enabled => put category data in each batch key
                        // Tag mode nests rows by each row's own tag: {category: {tagA: [body1,
                        // body2], tagB: [body3]}}.
                        JSONObject secondObject = new JSONObject();
                        for (DirtyBodyRequest req : groups) {
                            JSONArray array;
                            try {
                                String batchKey = req.getTag();
                                // A row whose tag can't serve as a key makes this block throw, and
                                // the continue leaves that row out of the payload.
                                if (secondObject.has(batchKey)) {
                                    array = secondObject.getJSONArray(batchKey);
                                } else {
                                    array = new JSONArray();
                                    secondObject.put(batchKey, array);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                continue;
                            }
                            array.put(req.getExtraJson());
                        }
                        jsonObject.put(request.getCategory(), secondObject);
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    } else { // batch = enabled => combine group data - put all things in an array
                        // Array mode puts every row's body in one list: {category: [body1, body2,
                        // ...]}.
                        JSONArray array = new JSONArray();
                        for (DirtyBodyRequest req : groups) {
                            array.put(req.getExtraJson());
                        }
                        jsonObject.put(request.getCategory(), array);
                        // Only the "events" category carries the "sync" flag from passParam.
                        if ("events".equals(request.getCategory())) {
                            jsonObject.put("sync", passParam);
                        }
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    }
                } catch (Exception ex) {
                    // skip this group when its json can't be built
                    continue;
                }

                if (body == null) {
                    AppLogger.verbose("DirtyBodyHelper", "request body is null, submit json = " + jsonObject.toString());
                    deleteRecords(groups);
                } else {
                    // submit records to server
                    ResponseBody responseBody = null;
                    try {
                        // Only POST and PUT send anything. Any other method leaves responseBody
                        // null, so those rows are kept.
                        switch (request.getHttpMethod()) {
                            case POST:
                                // Rows of these typed or named kinds are never posted here, so
                                // responseBody stays null and they stay stored.
                                if (request.getType().equals(DataEvent.Kind.PLAY_AUDIO.toString()) || request.getType().equals(DataEvent.Kind.RECORD_AUDIO.toString()) || request.getType().equals("DataEvent") || request.getType().equals("UserAudioMeta") || request.getType().equals(DataEvent.Kind.AUDIO_COURSE_USER_QUIZ.toString()) || request.getType().equals(DataEvent.Kind.PAGE_DURATION.toString())) {
                                    // doNothing
                                } else {
                                    responseBody = DWApi.create(DirtyBodyService.class, false)
                                            .postToUrl(request.getUrl(), body);
                                }
                                break;
                            case PUT:
                                responseBody = DWApi.create(DirtyBodyService.class, false)
                                        .putToPath(request.getUrl(), body);
                                break;
                        }
                        // A null reply neither deletes the rows nor clears allSuccess.
                        if (responseBody != null) {
                            AppLogger.info("DirtyBodyHelper", "submit dirty info successfully");
                            deleteRecords(groups);
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable ex) {
                        // HTTP failures keep the group and use up attempts, while other failures
                        // delete it. Either way the iteration then reports false.
                        AppLogger.exception("DirtyBodyHelper", ex, "error when submit dirty info, submit json = " + jsonObject.toString());
                        if (ex instanceof HttpException) {
                            // an HTTP error uses up five extra attempts
                            tryCount += 5;
                        } else {
                            deleteRecords(groups);
                        }
                        allSuccess = false;
                    }
                }
            }

            // The callback hears one result per iteration that reaches this point, and with
            // syncAndNotify's start of 9 there is only one such iteration.
            if (allSuccess) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
        // needNotify is set only when a load returns no rows, so reaching here with it true means
        // everything pending was sent.
        if (needNotify) {
            if (callback != null) {
                AppLogger.debug("DirtyBodyHelper", "数据已经上传完毕 true" +
                        true);
                callback.onResult(true);
            }
        }
    }

    /** Keeps the request in the database until a sync pass sends it. */
    public void add(DirtyBodyRequest dirtyBodyRequest) {
        // Unlike discard, there is no check on url or body before the row is written.
        DirtyBodyDatabase.Companion
                .getInstance()
                .dirtyBodyDao()
                .insert(toDbEntity(dirtyBodyRequest));
    }

    /**
     * Does nothing for a null request, an empty url or a null body. Otherwise it deletes by
     * resource id, type and method, then passes a converted entity to deleteBatch. Exceptions are
     * printed and swallowed.
     */
    public void discard(DirtyBodyRequest dirtyBodyRequest) {
        if (dirtyBodyRequest == null
                || TextUtils.isEmpty(dirtyBodyRequest.getUrl())
                || dirtyBodyRequest.getExtraJson() == null) {
            return;
        }
        try {
            deleteFromDb(dirtyBodyRequest.getResourceId(), dirtyBodyRequest.getType(), dirtyBodyRequest.getHttpMethod());
            // Unlike deleteRecords, this entity's id is not copied from increasedId.
            DirtyBodyInfo dbEntity = toDbEntity(dirtyBodyRequest);
            DirtyBodyDatabase.Companion
                    .getInstance()
                    .dirtyBodyDao()
                    .deleteBatch(Collections.singletonList(dbEntity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If any argument is null nothing is deleted. The method is matched by its toInt code, the
     * same form toDbEntity stores.
     */
    private void deleteFromDb(String identifier, String type, HttpMethod httpMethod) {
        if (identifier == null || type == null || httpMethod == null) {
            return;
        }
        DirtyBodyDatabase.Companion
                .getInstance()
                .dirtyBodyDao()
                .deleteByResourceAndType(identifier, type, httpMethod.toInt());
    }

    /**
     * Deletes already-loaded rows in one DAO call. A null or empty list returns without touching
     * the database.
     */
    public void deleteRecords(List<DirtyBodyRequest> records) {
        if (records == null || records.size() <= 0) {
            return;
        }
        List<DirtyBodyInfo> dbEntities = new ArrayList<>();
        for (DirtyBodyRequest record : records) {
            DirtyBodyInfo dbEntity = toDbEntity(record);
            // toDbEntity leaves the id unset, so it is copied from increasedId, the row id
            // toDirtyBody read. That way each entity names the stored row it came from.
            dbEntity.setId(record.getIncreasedId());
            dbEntities.add(dbEntity);
        }
        DirtyBodyDatabase.Companion
                .getInstance()
                .dirtyBodyDao()
                .deleteBatch(dbEntities);
    }

    public List<DirtyBodyRequest> loadPendingRecords(int limit) {
        List<DirtyBodyRequest> dirtyBodies;
        // PAGE_DURATION is not among the excluded kinds, and the limit is applied by the query
        // before the user-audio filter below. So fewer than limit rows may come back.
        List<DirtyBodyInfo> dbEntities = DirtyBodyDatabase.Companion
                .getInstance()
                .dirtyBodyDao()
                .queryExcludingTypes(DataEvent.Kind.RECORD_AUDIO.toString(), DataEvent.Kind.PLAY_AUDIO.toString(), DataEvent.Kind.AUDIO_COURSE_USER_QUIZ.toString(), limit);
        dirtyBodies = new ArrayList<>();
        // Walking backwards returns the rows in the reverse of the DAO's order.
        for (int i = dbEntities.size() - 1; i >= 0; i--) {
            DirtyBodyRequest model = toDirtyBody(dbEntities.get(i));
            // Rows carrying user audio meta are dropped here even when their type isn't one of the
            // excluded kinds.
            if (model.getUserAudioMeta() == null) {
                dirtyBodies.add(model);
            }
        }
        return dirtyBodies;
    }

    /**
     * A null kind gives an empty list, and the result is never null. The rows keep the DAO's
     * order.
     */
    public List<DirtyBodyRequest> loadPendingByKind(int limit, String kind) {
        List<DirtyBodyRequest> dirtyBodies = new ArrayList<>();
        if (kind != null) {
            List<DirtyBodyInfo> dbEntities = DirtyBodyDatabase.Companion
                    .getInstance()
                    .dirtyBodyDao()
                    .queryByType(kind, limit);
            for (DirtyBodyInfo dbEntity : dbEntities) {
                dirtyBodies.add(toDirtyBody(dbEntity));
            }
        }
        return dirtyBodies;
    }

    /**
     * Same two-step delete as discard, but only a null request is rejected.
     */
    public void remove(DirtyBodyRequest body) {
        if (body == null) {
            return;
        }
        try {
            deleteFromDb(body.getResourceId(), body.getType(), body.getHttpMethod());
            DirtyBodyInfo dbEntity = toDbEntity(body);
            DirtyBodyDatabase.Companion
                    .getInstance()
                    .dirtyBodyDao()
                    .deleteBatch(Collections.singletonList(dbEntity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * getHttpMethod() must not be null, because toInt() is called on it. The increasedId is not
     * copied, and callers that delete by row set the id themselves.
     */
    private DirtyBodyInfo toDbEntity(DirtyBodyRequest dirtyBodyRequest) {
        DirtyBodyInfo dbEntity = new DirtyBodyInfo();
        Gson gson = new Gson();
        dbEntity.setType(dirtyBodyRequest.getType());
        dbEntity.setResourceId(dirtyBodyRequest.getResourceId());
        dbEntity.setKeyField(dirtyBodyRequest.getCategory());
        dbEntity.setBatchKeyField(dirtyBodyRequest.getTag());
        dbEntity.setSupportBatch(dirtyBodyRequest.isEnabled() ? 1 : 0);
        // The JSON body is stored as its string form, and a null body stays null.
        dbEntity.setBody(dirtyBodyRequest.getExtraJson() != null ? dirtyBodyRequest.getExtraJson().toString() : null);
        dbEntity.setHttpUrl(dirtyBodyRequest.getUrl());
        dbEntity.setHttpMethod(dirtyBodyRequest.getHttpMethod().toInt());
        // Gson turns a null meta into the text "null", and fromJson("null") in toDirtyBody gives
        // null back. That keeps a missing meta missing after a round trip.
        dbEntity.setUserAudioMeta(gson.toJson(dirtyBodyRequest.getUserAudioMeta()));
        dbEntity.setPlayAudioMeta(gson.toJson(dirtyBodyRequest.getPlayAudioMeta()));
        dbEntity.setUserQuizMeta(gson.toJson(dirtyBodyRequest.getUserQuizMeta()));
        dbEntity.setPageDurationMeta(gson.toJson(dirtyBodyRequest.getPageDurationMeta()));
        return dbEntity;
    }

    /**
     * All steps share one try, so a failure such as malformed stored body JSON leaves the later
     * fields (url, method, metas) unset. The partly filled object is still returned, and the
     * result is never null.
     */
    private DirtyBodyRequest toDirtyBody(DirtyBodyInfo dirtyBodyInfo) {
        DirtyBodyRequest dirtyBody = new DirtyBodyRequest();
        Gson gson = new Gson();
        try {
            dirtyBody.setIncreasedId(dirtyBodyInfo.getId());
            dirtyBody.setType(dirtyBodyInfo.getType());
            dirtyBody.setResourceId(dirtyBodyInfo.getResourceId());
            dirtyBody.setCategory(dirtyBodyInfo.getKeyField());
            dirtyBody.setTag(dirtyBodyInfo.getBatchKeyField());
            // Only the stored value 1 means batching is on, and any other number reads as off.
            dirtyBody.setEnabled(dirtyBodyInfo.getSupportBatch() == 1);
            dirtyBody.setExtraJson(dirtyBodyInfo.getBody() != null ? new JSONObject(dirtyBodyInfo.getBody()) : null);
            dirtyBody.setUrl(dirtyBodyInfo.getHttpUrl());
            dirtyBody.setHttpMethod(HttpMethod.valueOf(dirtyBodyInfo.getHttpMethod()));
            dirtyBody.setUserAudioMeta(gson.fromJson(dirtyBodyInfo.getUserAudioMeta(), UserAudioMeta.class));
            dirtyBody.setPlayAudioMeta(gson.fromJson(dirtyBodyInfo.getPlayAudioMeta(), PlayAudioMeta.class));
            dirtyBody.setUserQuizMeta(gson.fromJson(dirtyBodyInfo.getUserQuizMeta(), UserQuizMeta.class));
            dirtyBody.setPageDurationMeta(gson.fromJson(dirtyBodyInfo.getPageDurationMeta(), PageDurationMeta.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dirtyBody;
    }
}
