/*
 * Collects lesson-list operations for a presenter: fetching and caching adaptive lesson content,
 * launching a lesson screen, reading locally stored lesson data, uploading stored records and
 * reading or caching coin counts. Lesson content arrives as a Base64 protobuf string, is decoded
 * into a PbLesson, and the raw string is saved under a key chosen by lesson type, the same key
 * getCachedPresentLessonData reads for presentations. Network calls go through service interfaces
 * made by DWApi and are returned as Singles, except the download, which is handed to
 * LessonDownloadManager to run.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.api.CoinsUnlockingApi;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.contract.LessonEntryContract;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataUploadHelper;
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.model.CCCoinsModel;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.CCSpHelper;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class LessonAdapterModel {

    public Single<List<CCRecordEntity>> getCCUploadData() {
        return LessonDataUploadHelper.getUploadData();
    }

    public void downloadLessonData(BaseLMFragmentActivity context,
                                   LessonEntryContract.LessonItemInfo lessonItemInfo) {
        String lessonId = lessonItemInfo.getLessonId();
        CoreCourseLogger.logInfo(this, "download lesson, id: %s", lessonId);
        CourseApi api = DWApi.create(CourseApi.class);
        // The request uses the current course id and feature flag as they stand when this method
        // runs, not when the Single is subscribed.
        Single<CCLessonContent> observable = api.getAdaptiveLesson(lessonId, CCCourseManager.instance.getCourseId(), FeatureFlags.isSecondFlag())
                .map(new Function<CCLessonContent, CCLessonContent>() {
                    @Override
                    public CCLessonContent apply(CCLessonContent ccLessonContent) {
                        PbLesson.PBLesson pbLesson;
                        try {
                            pbLesson = PbLesson.PBLesson.parseFrom(Base64.decode(ccLessonContent.pbString, Base64.DEFAULT));
                            String lessonKey;
                            // Only SUPPORT and PRESENTATION lessons are cached; any other type
                            // throws, and RxJava's map turns that into an error for the Single, so
                            // nothing is stored or attached.
                            switch (pbLesson.getType()) {
                                case SUPPORT:
                                    lessonKey = "key.cc.support.lesson.proto.data";
                                    break;
                                case PRESENTATION:
                                    lessonKey = "key.cc.present.lesson.proto.data";
                                    break;
                                default:
                                    throw new IllegalArgumentException("unsupported lesson type:" + pbLesson.getType());
                            }
                            // The Base64 string as received is stored, not the decoded bytes, so
                            // readers must decode it as parsePbLesson does.
                            KeyValueStorage.instance.putString(lessonKey, ccLessonContent.pbString);
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because apply cannot throw the checked parse exception; the
                            // download then fails through the Single's error path.
                            throw new RuntimeException(e);
                        }
                        ccLessonContent.pbLesson = pbLesson;
                        return ccLessonContent;
                    }
                });
        // The listener is set on the shared manager before the download starts so it sees the
        // whole download.
        LessonDownloadManager.getInstance().setListener(lessonItemInfo.getLessonRecord());
        LessonDownloadManager.getInstance().startDownload(context, observable);
    }

    public void enterLesson(BaseLMFragmentActivity fragmentActivity,PbLesson.PBLesson pbLesson, LessonEntryContract.LessonItemInfo lessonItemInfo) {
        // The content is built from an already parsed lesson, so entering needs no network
        // request.
        PicturePathResolver resPathUtil = new PicturePathResolver(pbLesson);
        CCLessonContent ccLessonContent = new CCLessonContent();
        ccLessonContent.pbLesson = pbLesson;
        ccLessonContent.resPathUtil = resPathUtil;

        LessonDataMgr.getInstance().startLessonActivity(fragmentActivity
                , lessonItemInfo.getLevelIndex()
                , lessonItemInfo.getLevelId()
                , lessonItemInfo.getTotalLessons()
                , lessonItemInfo.getUnitId()
                , lessonItemInfo.getCompletedLessons()
                , lessonItemInfo.getVariationId()
                , ccLessonContent, lessonItemInfo.isLevelCompleted()
                , lessonItemInfo.getStarCount()
                , lessonItemInfo.getRequiredStars()
                , 3
                , lessonItemInfo.getOnlineGroupType(),
                lessonItemInfo.isFinalLesson(),lessonItemInfo.getUserLessons());
    }

    public PbLesson.PBLesson parsePbLesson(String localPbLesson) throws InvalidProtocolBufferException {
        // Same decoding as the download path, so it accepts the strings that path stores.
        return PbLesson.PBLesson.parseFrom(Base64.decode(localPbLesson, Base64.DEFAULT));
    }

    public Single<Boolean> getUploadCCData(List<CCRecordEntity> data) {
        return LessonDataUploadHelper.reuploadLessonData(data);
    }

    public Single<CCCoinsModel> getCCCoinCount(int lessonId) {
        // The argument named lessonId is passed as the level argument of getCoinsByLevel.
        return ((CoinsUnlockingApi) DWApi.create(CoinsUnlockingApi.class)).getCoinsByLevel(lessonId);
    }

    public void cacheCCCoinCount(CCCoinsModel coinCount) {
        // Overwrites both counts on every call; a later read sees only the most recent response.
        KeyValueStorage.instance.putInt("key.cc.coin.count", coinCount.coinsTotal);
        KeyValueStorage.instance.putInt("key.cc.coin.need.cost.count", coinCount.coinsRequiredToUnlockPresentationText);
    }

    public String getCachedPresentLessonData() {
        // Reads the presentation lesson saved by downloadLessonData, still Base64 encoded.
        return CCSpHelper.Companion.getPb("key.cc.present.lesson.proto.data");
    }
}
