/*
 * Re-sends lesson event logs saved on the device for the current user. Each stored record holds a
 * serialized CCEvents; the reupload methods deserialize it, post it synchronously, and delete the
 * record only after the post returns, so records that fail stay stored for a later attempt. Both
 * reupload methods return a Single of true when no record failed. reuploadLessonData works on
 * LessonEventRepository records, such as the list getUploadData emits, while
 * reuploadPracticeMistakes reads CCRecordStore itself.
 */
package com.liulishuo.overlord.corecourse.mgr;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.util.SerializeUtil;
import com.liulishuo.overlord.corecourse.api.CCPerformanceApi;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.eventcache.CCRecordStore;
import com.liulishuo.overlord.corecourse.eventcache.LessonEventRepository;
import com.liulishuo.overlord.corecourse.event.RefreshUnitEvent;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.model.CCEvents;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class LessonDataUploadHelper {

    /**
     * Queries the current user's records on the computation scheduler; any error emits an empty
     * list instead of reaching the subscriber.
     */
    public static Single<List<CCRecordEntity>> getUploadData() {
        return Single.create(new SingleOnSubscribe<List<CCRecordEntity>>() {
            @Override
            public void subscribe(SingleEmitter<List<CCRecordEntity>> emitter) {
                String userId = UserProfile2.getUserId();
                emitter.onSuccess(LessonEventRepository.getInstance().queryEvents(userId));
            }
        }).onErrorReturn(new io.reactivex.functions.Function<Throwable, List<CCRecordEntity>>() {
            @Override
            public List<CCRecordEntity> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler());
    }

    public static Single<Boolean> reuploadLessonData(final List<CCRecordEntity> records) {
        // subscribeOn runs the map, with its blocking network and database calls, on the io
        // scheduler.
        return Single.just(records)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .map(new io.reactivex.functions.Function<List<CCRecordEntity>, Boolean>() {
                    @Override
                    public Boolean apply(List<CCRecordEntity> datas) {
                        int size = datas.size();
                        CoreCourseLogger.logWarn("CCLessonDataUploadHelper", "cc[getReUpload start to re upload data size:%d]", size);
                        boolean flag = true;
                        // Records are handled one at a time; a failure sets the result to false
                        // but does not stop the loop.
                        for (CCRecordEntity data : datas) {
                            CCEvents events;
                            try {
                                events = (CCEvents) SerializeUtil.deserialize(data.getUploadData());
                            } catch (Exception e) {
                                CoreCourseLogger.logMessage("CCLessonDataUploadHelper", "cc[getReUpload deSerialization failed:%s lessonId:%s]", e.toString(), data.getLessonId());
                                flag = false;
                                // A record that cannot be deserialized is skipped and left in
                                // storage.
                                continue;
                            }

                            try {
                                // The delete runs only after the synchronous post returns without
                                // throwing, so a failed post or a failed delete leaves the record
                                // for a later run.
                                DWApi.createService(CCPerformanceApi.class).postPerformanceSync(events);
                                LessonEventRepository.getInstance().deleteEvents(data.getKey());
                            } catch (Exception e) {
                                flag = false;
                                CoreCourseLogger.logMessage("CCLessonDataUploadHelper", "cc[getReUpload upload Exception e:%s id:%d lessonId:%s]", e.getMessage(), data.getKey(), data.getLessonId());
                            }
                        }
                        // Example: with 3 records where one fails, the other 2 are posted and
                        // deleted, the result is false and no refresh is posted. An empty list
                        // returns true without posting.
                        if (flag && size > 0) {
                            CoreCourseLogger.logInfo("CCLessonDataUploadHelper", "cc[getReUpload] after upload cc events, send refresh unit event");
                            EventBus.getEventPool().post(new RefreshUnitEvent());
                        }
                        return flag;
                    }
                });
    }

    public static Single<Boolean> reuploadPracticeMistakes() {
        // The query runs on the computation scheduler, then observeOn moves the upload loop to io.
        return Single.just(UserProfile2.getUserId())
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .map(new io.reactivex.functions.Function<String, List<CCRecordEntity>>() {
                    @Override
                    public List<CCRecordEntity> apply(String userId) throws Exception {
                        return CCRecordStore.INSTANCE.queryByUserKey(userId);
                    }
                })
                .observeOn(SchedulerProvider.getIoScheduler())
                .map(new io.reactivex.functions.Function<List<CCRecordEntity>, Boolean>() {
                    @Override
                    public Boolean apply(List<CCRecordEntity> events) {
                        // Having no stored records counts as success; unlike reuploadLessonData,
                        // this method never posts a RefreshUnitEvent.
                        if (events == null || events.size() == 0) return true;
                        CoreCourseLogger.logWarn("CCLessonDataUploadHelper", "cc[getReuploadPracticeMistakeDataSingle data size:%d]", events.size());
                        boolean flag = true;
                        for (CCRecordEntity record : events) {
                            CCEvents ccEvents = null;
                            try {
                                ccEvents = (CCEvents) SerializeUtil.deserialize(record.getUploadData());
                            } catch (Exception e) {
                                CoreCourseLogger.logMessage("CCLessonDataUploadHelper", "cc[PracticeMistake deSerialization failed:%s lessonId:%s]", e, record.getLessonId());
                                flag = false;
                                continue;
                            }

                            // Uses the same post-then-delete order as above, removing the record
                            // by its key from CCRecordStore.
                            try {
                                DWApi.createService(CCPerformanceApi.class).postPerformanceSync(ccEvents);
                                CCRecordStore.INSTANCE.deleteById(record.getKey());
                            } catch (Exception e) {
                                flag = false;
                                CoreCourseLogger.logMessage("CCLessonDataUploadHelper", "cc[PracticeMistake re upload Exception e:%s id:%d lessonId:%s]", e.getMessage(), record.getKey(), record.getLessonId());
                            }
                        }
                        return flag;
                    }
                });
    }
}
