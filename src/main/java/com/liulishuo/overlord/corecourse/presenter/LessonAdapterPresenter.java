/*
 * Decides how a tapped lesson is opened: downloaded fresh, or resumed from a cached protobuf. Both
 * continueLesson paths first pass through getJudgeCanGotoLesson. That method fetches pending
 * course records, uploads them, reports the upload as an analytics event and, for lesson type 0,
 * fetches and caches the coin count. openLesson then always downloads lesson data. checkCachedPb
 * instead hands off to recoverPb, which parses and validates the cached lesson on a computation
 * scheduler and either enters it or falls back to downloading. Errors in the judge chain reach the
 * view as a lesson message.
 */
package com.liulishuo.overlord.corecourse.presenter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.overlord.corecourse.contract.LessonEntryContract.LessonAdapterPresenterContract;
import com.liulishuo.overlord.corecourse.contract.LessonEntryContract.LessonAdapterView;
import com.liulishuo.overlord.corecourse.contract.LessonEntryContract.LessonItemInfo;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCCoinsModel;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.CCSpHelper;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.util.LessonResourceChecker;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.vpmodel.LessonAdapterModel;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class LessonAdapterPresenter extends
        BasePresenter<LessonAdapterView> implements LessonAdapterPresenterContract {

    private LessonAdapterModel model;
    /**
     * Written by the first flatMap in getJudgeCanGotoLesson and read by the second, so it carries
     * the uploaded record count between the two steps. It is shared by every call on this
     * presenter.
     */
    private int uploadedCount;

    public LessonAdapterPresenter(@NonNull LessonAdapterView view, LessonAdapterModel model) {
        super(view);
        setModel(model);
    }

    public void setModel(LessonAdapterModel model) {
        this.model = model;
    }

    @Override
    public void openLesson(final BaseLMFragmentActivity activity,
            final LessonItemInfo lessonItem) {
        // Type 0 is the one that needs a coin count and can resume from a cached lesson, as
        // continueLesson shows.
        boolean isPresent = lessonItem.getLessonType() == 0;
        // The level index is zero-based and the sequence sent on is one-based: index 2 becomes
        // levelSeq 3.
        final int levelSeq = lessonItem.getLevelIndex() + 1;
        CoreCourseLogger
                .logInfo(this, "[downloadLesson] isPresent:%s levelSeq:%s", isPresent, levelSeq);
        // The emitted Boolean is not inspected, so any successful judge result starts the
        // download. A failure anywhere in the chain shows the error text instead.
        addDisposable(getJudgeCanGotoLesson(isPresent, levelSeq)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<Boolean>(activity) {
                    public void onSuccess(Boolean canGotoLesson) {
                        super.onSuccess(canGotoLesson);
                        model.downloadLessonData(activity, lessonItem);
                    }

                    @Override
                    protected void onError(RetrofitErrorHelper.RestErrorModel errorModel) {
                        getView().showLessonMessage(errorModel.error);
                    }
                }));
    }

    @Override
    public void continueLesson(BaseLMFragmentActivity activity, LessonItemInfo lessonItem) {
        int lessonType = lessonItem.getLessonType();
        boolean isResume = lessonItem.isLessonStarted();

        CoreCourseLogger.logInfo(this, "[onLessonClicked] isResume:%s, lessonType:%s", isResume,
                lessonType);

        // Type 1 always opens fresh. Type 0 resumes only if the lesson was already started. Any
        // other type does nothing.
        switch (lessonType) {
            case 1:
                openLesson(activity, lessonItem);
                break;
            case 0:
                if (isResume) {
                    checkCachedPb(activity, lessonItem);
                } else {
                    openLesson(activity, lessonItem);
                }
                break;
            default:
                break;
        }
    }

    private void checkCachedPb(final BaseLMFragmentActivity activity,
            final LessonItemInfo lessonItem) {
        // Only type-0 lessons get here, so the coin count is always requested, using the same
        // one-based level sequence as openLesson.
        addDisposable(getJudgeCanGotoLesson(true, lessonItem.getLevelIndex() + 1)
                .flatMap(new Function<Boolean, SingleSource<Runnable>>() {
                    @Override
                    public SingleSource<Runnable> apply(final Boolean canGotoLesson) {
                        CoreCourseLogger
                                .logInfo(this, "[checkCachedPb] canGotoLesson:%s", canGotoLesson);
                        // The chosen action is wrapped in a Runnable, so the choice is made inside
                        // the chain and the action runs later in onSuccess on the default
                        // scheduler.
                        return Single.just(canGotoLesson
                                ? new Runnable() {
                            public void run() {
                                recoverPb(activity, lessonItem);
                            }
                        }
                                : new Runnable() {
                            public void run() {
                                getView().showLessonEntry();
                            }
                        });
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<Runnable>(activity) {
                    public void onSuccess(Runnable runnable) {
                        super.onSuccess(runnable);
                        runnable.run();
                    }

                    @Override
                    protected void onError(RetrofitErrorHelper.RestErrorModel errorModel) {
                        getView().showLessonMessage(errorModel.error);
                    }
                }));
    }

    private void recoverPb(final BaseLMFragmentActivity activity, final LessonItemInfo lessonItem) {
        CoreCourseLogger.logInfo(this, "[recoverPb]");
        addDisposable(Single
                .create(new SingleOnSubscribe<DataHolder<PbLesson.PBLesson>>() {
                    @Override
                    public void subscribe(SingleEmitter<DataHolder<PbLesson.PBLesson>> emitter) {
                        PbLesson.PBLesson pbLesson = null;
                        String pbData = model.getCachedPresentLessonData();
                        // A null or empty cache skips parsing and emits an empty holder, which
                        // makes onSuccess download the lesson.
                        if (pbData != null && pbData.length() != 0) {
                            try {
                                pbLesson = model.parsePbLesson(pbData);
                                String lessonId = lessonItem.getLessonId();
                                // A cached lesson whose resource id differs from the tapped lesson
                                // belongs to another lesson. Throwing the private exception sends
                                // it through the same cleanup as a parse failure.
                                if (!pbLesson.getResourceId().equals(lessonId)) {
                                    throw new WrongCachedPbException();
                                }
                            } catch (InvalidProtocolBufferException | WrongCachedPbException ex) {
                                CoreCourseLogger.logException(LessonAdapterPresenter.class, ex,
                                        "error in recovering pb");
                                // The stored data is cleared under this key, so the next resume
                                // does not parse the same unusable data again. pbLesson is reset
                                // so the code below emits an empty holder.
                                CCSpHelper.Companion.clearPb("key.cc.present.lesson.proto.data");
                                pbLesson = null;
                            }

                            if (pbLesson == null) {
                                emitter.onSuccess(new DataHolder<PbLesson.PBLesson>());
                                return;
                            }
                            Pair<Integer, Integer> resCount = LessonResourceChecker
                                    .countLocalResFiles(pbLesson, new PicturePathResolver(pbLesson));
                            CoreCourseLogger.logInfo(LessonAdapterPresenter.class,
                                    "[recoverPb] not exit res count %d", resCount.first);
                            // The log treats first as the count of missing files. Only zero
                            // missing files with at least one counted file resumes: (0, 12) enters
                            // the lesson, while (3, 12) or (0, 0) falls back to download.
                            if (resCount.first == 0 && resCount.second > 0) {
                                emitter.onSuccess(new DataHolder<>(pbLesson));
                            } else {
                                emitter.onSuccess(new DataHolder<PbLesson.PBLesson>());
                            }
                        } else {
                            emitter.onSuccess(new DataHolder<PbLesson.PBLesson>());
                        }
                    }
                })
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ErrorHandlingSubscriber<DataHolder<PbLesson.PBLesson>>() {
                    public void onSuccess(DataHolder<PbLesson.PBLesson> holder) {
                        // An empty holder comes from every failure path above: no cache, bad data,
                        // wrong lesson or missing resources. Each of these leads to a fresh
                        // download; otherwise the parsed lesson is entered directly.
                        if (holder.isEmpty()) {
                            CoreCourseLogger
                                    .logInfo(LessonAdapterPresenter.class,
                                            "[recoverPb] pbLesson is null");
                            model.downloadLessonData(activity, lessonItem);
                        } else {
                            model.enterLesson(activity, holder.getData(), lessonItem);
                        }
                    }
                }));
    }

    private Single<Boolean> getJudgeCanGotoLesson(final boolean needGetCoinCount, final int levelSeq) {
        CoreCourseLogger
                .logInfo(this, "[getJudgeCanGotoLesson] needGetCoinCount:%s, levelSeq:%s",
                        needGetCoinCount, levelSeq);
        // The steps run strictly in order: read pending records, upload them, report the result,
        // then optionally fetch coins. A failure at any step skips the rest and ends in the
        // subscriber's error handler.
        return model.getCCUploadData()
                .flatMap(new Function<List<CCRecordEntity>, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(List<CCRecordEntity> datas) {
                        // The record count is kept before uploading so the report can include it:
                        // five records give data_piece_cnt "5".
                        uploadedCount = datas.size();
                        return model.getUploadCCData(datas);
                    }
                })
                .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(final Boolean canGotoLesson) {
                        // The report goes out for both a true and a false upload result, but only
                        // when the upload Single itself succeeds.
                        reportUploadCCLessonData(uploadedCount, canGotoLesson);
                        if (needGetCoinCount) {
                            return model.getCCCoinCount(levelSeq)
                                    .map(new Function<CCCoinsModel, Boolean>() {
                                        @Override
                                        public Boolean apply(CCCoinsModel coins) {
                                            CoreCourseLogger.logInfo(LessonAdapterPresenter.class,
                                                    "[getJudgeCanGotoLesson] get cc coins:%s",
                                                    coins);
                                            model.cacheCCCoinCount(coins);
                                            // After caching the coins this maps to true, and the
                                            // other branch also emits true, so every successful
                                            // judge result is true.
                                            return true;
                                        }
                                    });
                        }
                        return Single.just(true);
                    }
                });
    }

    private void reportUploadCCLessonData(int count, boolean success) {
        CoreCourseLogger
                .logInfo(LessonAdapterPresenter.class,
                        "[umsForUploadCCLessonData] count:%d, success:%B",
                        count, success);
        // Sends the data_uploading event with is_loaded as "true" or "false" and the record count
        // as a decimal string.
        getUmsContext()
                .doUmsAction(
                        "data_uploading",
                        new kotlin.Pair<>("is_loaded",
                                Boolean.toString(success)),
                        new kotlin.Pair<>("data_piece_cnt",
                                Integer.toString(count)));
    }

    /**
     * Used only inside recoverPb to route a lesson-id mismatch into the same catch block as a
     * protobuf parse error.
     */
    private static final class WrongCachedPbException extends RuntimeException {

    }
}
