/*
 * Presenter for one unit screen of a course. It keeps the current level, unit and variation
 * position and loads the unit in one reactive chain. That chain re-uploads pending lesson records,
 * reports the upload, then loads the unit (with star counts attached), its unlock info and its
 * level info together. It keeps the results, picks a variation, decides which unlock animation to
 * stage, renders the view and tells the caller the unit is loaded. setUnitPosition must run before
 * fetchUnitData, because the load reads unitId, levelId and the indices stored there. The
 * constructor registers an event-bus listener and an animation listener, and detach removes both.
 */
package com.liulishuo.overlord.corecourse.presenter;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.overlord.corecourse.activity.UnitResultActivity;
import com.liulishuo.overlord.corecourse.animation.AnimationController;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.CCUnitPresenterContract;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.CCUnitView;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.UnitLoadCallback;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.event.ShowUnitSwitchGuideEvent;
import com.liulishuo.overlord.corecourse.mgr.LessonDataUploadHelper;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CCCourseEvent;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.CCUnit;
import com.liulishuo.overlord.corecourse.model.CCVariation;
import com.liulishuo.overlord.corecourse.model.CCVariationInfoModel;
import com.liulishuo.overlord.corecourse.model.KsScores;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.StarLesson;
import com.liulishuo.overlord.corecourse.model.StarUnit;
import com.liulishuo.overlord.corecourse.model.StarVariation;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;
import com.liulishuo.overlord.corecourse.track.VariationTracker;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.vpmodel.VariationFragmentModel;

import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Acts as its own AnimationController listener and forwards start and end to the view. The fields
 * below are written by setUnitPosition, by the load chain's success path and by setVariationIndex,
 * and read by most other methods.
 */
public class CCUnitPresenter extends BasePresenter<CCUnitView>
                            implements CCUnitPresenterContract, AnimationController.AnimationListener {
    private int levelIndex;
    private int unitIndex;
    /**
     * Selected variation in ccUnit.variations. After a load, a value that is not below the list
     * size is replaced by the first unfinished variation.
     */
    private int variationIndex;
    private String unitId;
    private String levelId;
    /**
     * Derived from ccUnit.variations[variationIndex].id. It keeps its old value whenever the index
     * is out of range or no unit is loaded.
     */
    private String variationId;
    /**
     * Null until the first successful fetchUnitData. Almost every query method guards on it and on
     * its variations list.
     */
    private CCUnit ccUnit;
    private UnitUnlockInfo unitUnlockInfo;
    private SimpleLevelInfo simpleLevelInfo;
    /**
     * One controller for the presenter's lifetime. playUnlockAnimationIfNeeded stages animations
     * on it, and notifyUnitChanged asks it whether to wait for an animation end.
     */
    private final AnimationController animationController;
    private VariationFragmentModel variationModel;

    /**
     * Instance initializers, including unitSwitchGuideCallback, run after super(view) returns, so
     * the callback is already built when it is registered here. The same key and instance must be
     * used in detach so the listener can be removed.
     */
    public CCUnitPresenter(@NonNull CCUnitView view, VariationFragmentModel variationFragmentModel) {
        super(view);
        setModel(variationFragmentModel);
        EventBus.getEventPool().addListener("show.unit.switch.guide.event", unitSwitchGuideCallback);
        animationController = new AnimationController();
        animationController.addAnimationListener(this);
    }

    /**
     * Forwards every task posted under the switch-guide key to onSwitchGuideEvent, which filters
     * by type. It always returns false.
     */
    private PrioritizedTask unitSwitchGuideCallback = new PrioritizedTask(0) {
        @Override
        public boolean callback(Task task) {
            onSwitchGuideEvent(task);
            return false;
        }
    };

    @Override
    public void onAnimationStart() {
        getView().onAnimationStart();
    }

    @Override
    public void onAnimationEnd() {
        getView().onAnimationEnd();
    }

    /**
     * Undoes both registrations made in the constructor, using the same key and the same callback
     * and listener instances.
     */
    @Override
    public void detach() {
        super.detach();
        EventBus.getEventPool().removeListener("show.unit.switch.guide.event", unitSwitchGuideCallback);
        animationController.removeAnimationListener(this);
    }

    public void setModel(VariationFragmentModel variationFragmentModel) {
        this.variationModel = variationFragmentModel;
    }

    /**
     * Compares against a fixed bound. levelIndex 7 gives 8 <= 8, which is true, while levelIndex 8
     * gives 9 <= 8, which is false.
     */
    @Override
    public boolean hasNextLevel() {
        return this.levelIndex + 1 <= 8;
    }

    /**
     * Only stores the position. If a unit from an earlier load is still held, updateVariationId
     * reads the id from that unit's variations until fetchUnitData replaces ccUnit. With no unit
     * loaded, variationId stays as it was.
     */
    @Override
    public void setUnitPosition(int levelIndex, int unitIndex, int variationIndex, String levelId, String unitId) {
        this.levelIndex = levelIndex;
        this.unitIndex = unitIndex;
        this.variationIndex = variationIndex;
        this.levelId = levelId;
        this.unitId = unitId;
        updateVariationId();
    }

    /**
     * Tasks of any other type are ignored, so only a ShowUnitSwitchGuideEvent asks the view to
     * show the guide.
     */
    private void onSwitchGuideEvent(Task task) {
        if (task instanceof ShowUnitSwitchGuideEvent) {
            getView().requestUnitSwitchGuide();
        }
    }

    @Override
    public int getLevelIndex() {
        return this.levelIndex;
    }

    @Override
    public int getUnitIndex() {
        return this.unitIndex;
    }

    @Override
    public int getVariationIndex() {
        return this.variationIndex;
    }

    @Override
    public String getUnitId() {
        return this.unitId;
    }

    /**
     * Loads the config, stores the scores, the premium-lead info (only when present) and the
     * comment requirement in the model. Then it switches to the default scheduler and passes the
     * two dot flags to the view. Failures go to ErrorHandlingSubscriber and the view is not
     * updated.
     */
    @Override
    public void fetchKsScores() {
        addDisposable((Disposable) variationModel.getCCConfig()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return updateScores((KsScores) o);
                    }

                    // Runs on whatever scheduler getCCConfig emits on, before observeOn. It
                    // returns the same scores object unchanged, so the next step receives what was
                    // saved.
                    public SingleSource<KsScores> updateScores(KsScores ksScores) {
                        variationModel.updateKsScores(ksScores);
                        if (ksScores.showPremiumLeads != null) {
                            variationModel.savePremiumInfo(ksScores.showPremiumLeads.startCount, ksScores.showPremiumLeads.desc);
                        }
                        variationModel.saveCommentSqRequireInfo(ksScores.commentSqRequire);
                        return Single.just(ksScores);
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ErrorHandlingSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        showDots((KsScores) o);
                    }

                    public void showDots(KsScores ksScores) {
                        getView().updateUnitSwitchState(ksScores.showLiveDots, ksScores.showGroupDots);
                    }
                }));

    }

    /**
     * Loads the unit in two dependent steps. Pending upload records are re-uploaded first, and
     * only then are the unit, unlock info and level info fetched in parallel. The result is
     * delivered on the default scheduler behind SingleProgressTransformer. Every failure path ends
     * in handleUnitError, which still calls the callback.
     */
    @Override
    public void fetchUnitData(final Context context, final UnitLoadCallback unitLoadCallback) {
        addDisposable((Disposable) variationModel.getUploadData()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return combineUploadResults((List<CCRecordEntity>) o);
                    }

                    @SuppressWarnings("unchecked")
                    public SingleSource<Pair<Integer, Boolean>> combineUploadResults(List<CCRecordEntity> recordEntities) {
                        return Single.zip(
                                Single.just(recordEntities.size()),
                                LessonDataUploadHelper.reuploadLessonData(recordEntities),
                                new BiFunction() {
                            @Override
                            public Object apply(Object o, Object o2) throws Exception {
                                return combine((Integer) o, (Boolean) o2);
                            }

                            public Pair<Integer, Boolean> combine(Integer uploadCount, Boolean uploadFinished) {
                                return new Pair<>(uploadCount, uploadFinished);
                            }
                        });
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return buildVariationInfo((Pair<Integer, Boolean>) o);
                    }

                    @SuppressWarnings("unchecked")
                    public SingleSource<DataHolder<CCVariationInfoModel>> buildVariationInfo(Pair<Integer, Boolean> uploadResult) {
                        trackUploadProgress(uploadResult.first, uploadResult.second);
                        return Single.zip(
                                fetchCcUnit(unitId, levelIndex, unitIndex),
                                variationModel.getUnitUnlockInfo(unitId),
                                variationModel.getSimpleLevelInfo(levelId),
                                new Function3() {
                                    @Override
                                    public Object apply(Object o, Object o2, Object o3) throws Exception {
                                        return combineUnitInfo(
                                                (DataHolder<CCUnit>) o,
                                                (UnitUnlockInfo) o2,
                                                (SimpleLevelInfo) o3
                                        );
                                    }

                                    // An empty unit holder gives an empty result even when unlock
                                    // and level info arrived. A non-empty one wraps all three
                                    // values, and any of them may still be null.
                                    public DataHolder<CCVariationInfoModel> combineUnitInfo(
                                            DataHolder<CCUnit> unitInfoHolder,
                                            UnitUnlockInfo unlockInfo,
                                            SimpleLevelInfo simpleLevelInfo) {
                                        if (!unitInfoHolder.isEmpty()) {
                                            CCUnit ccUnit = unitInfoHolder.getData();
                                            CCVariationInfoModel ccVariationInfoModel = new CCVariationInfoModel();
                                            ccVariationInfoModel.setCcUnit(ccUnit);
                                            ccVariationInfoModel.setUnitUnlockInfo(unlockInfo);
                                            ccVariationInfoModel.setSimpleLevelInfo(simpleLevelInfo);
                                            return new DataHolder<>(ccVariationInfoModel);
                                        }
                                        return new DataHolder<>();
                                    }
                                }
                        );
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer(context))
                .subscribeWith(new ErrorHandlingSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUnitData((DataHolder<CCVariationInfoModel>) o);
                    }

                    // Called on subscription, before any data arrives, so the variation list is
                    // shown while the load is still running.
                    @Override
                    protected void onStart() {
                        getView().showVariationList();
                    }

                    // Runs on the default scheduler. It rejects an empty result, a missing unit
                    // and missing unlock info in that order, each with a log line and
                    // handleUnitError(null). Level info is stored even when null, and later
                    // queries fall back to their null-info defaults.
                    public void handleUnitData(DataHolder<CCVariationInfoModel> ccVariationInfoModelDataHolder) {
                        if (ccVariationInfoModelDataHolder.isEmpty()) {
                            CoreCourseLogger.logInfo(CCUnitPresenter.class, "cc[fetchUnitData] ccVariationInfoModel is null");
                            handleUnitError(null, unitLoadCallback);
                            return;
                        }
                        CCVariationInfoModel variationInfoModel = ccVariationInfoModelDataHolder.getData();
                        if (variationInfoModel.getCcUnit() == null) {
                            CoreCourseLogger.logInfo(CCUnitPresenter.class, "cc[fetchUnitData] ccUnit is null");
                            handleUnitError(null, unitLoadCallback);
                            return;
                        }
                        if (variationInfoModel.getUnitUnlockInfo() == null) {
                            CoreCourseLogger.logInfo(CCUnitPresenter.class, "cc[fetchUnitData] UnitUnlockInfo is null");
                            handleUnitError(null, unitLoadCallback);
                            return;
                        }

                        ccUnit = variationInfoModel.getCcUnit();
                        unitUnlockInfo = variationInfoModel.getUnitUnlockInfo();
                        simpleLevelInfo = variationInfoModel.getSimpleLevelInfo();

                        // Out-of-range indices, for example when the position came from outside or
                        // the unit shrank, are replaced before the id is read. A list of 0
                        // variations would make the fallback index -1.
                        if (ccUnit.variations != null) {
                            if (!isVariationIndexValid(variationIndex)) {
                                selectFirstUnfinishedVariation(ccUnit.variations);
                            }
                            variationId = ccUnit.variations.get(variationIndex).id;
                        }

                        CoreCourseLogger.logInfo(
                                CCUnitPresenter.class,
                                "cc[fetchUnitData] variationId:%s for index:%d",
                                variationId, variationIndex
                        );
                        // playUnlockAnimationIfNeeded must run before notifyUnitChanged. The
                        // controller state it stages decides whether the load callback is delayed
                        // until an animation ends.
                        updateVariationId();
                        playUnlockAnimationIfNeeded();
                        getView().renderUnit();
                        // The error path calls showProgress(false), so this is the success
                        // counterpart for the same view state.
                        getView().showProgress(true);

                        notifyUnitChanged(unitLoadCallback);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        handleUnitError(e, unitLoadCallback);
                    }
                }));
    }

    /**
     * Assumes this.variationIndex is not below size on entry. That out-of-range value doubles as
     * the "not found" marker, so the check after the inner loop breaks out once a variation was
     * chosen. With 3 variations where only variation 1 has a lesson with null or 0 stars, the
     * index becomes 1. If every lesson has stars, the index falls back to the last variation, 2.
     */
    private void selectFirstUnfinishedVariation(List<CCVariation> variations) {
        int size = variations.size();
        for (int variationIndex = 0; variationIndex < size; variationIndex++) {
            CCVariation variation = variations.get(variationIndex);
            for (CCLesson lesson : variation.lessons) {
                if (lesson.starCount == null || lesson.starCount <= 0) {
                    this.variationIndex = variationIndex;
                    break;
                }
            }
            if (this.variationIndex < size) {
                break;
            }
        }
        if (this.variationIndex >= size) {
            this.variationIndex = size - 1;
        }
    }

    /**
     * Loads the raw unit and, when it has data, replaces its variations with the model's
     * lesson-type split. It then waits for the unit's star record and writes star counts into the
     * lessons. The same holder object is emitted, mutated, and an empty holder passes through
     * without a star fetch.
     */
    private Single<DataHolder<CCUnit>> fetchCcUnit(final String unitId, int levelIndex, int unitIndex) {
        return variationModel.getCCUnit(unitId, levelIndex, unitIndex)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return splitAndAttachStars((DataHolder<CCUnit>) o);
                    }

                    @SuppressWarnings("unchecked")
                    public SingleSource<DataHolder<CCUnit>> splitAndAttachStars(final DataHolder<CCUnit> holder) {
                        if (holder.isEmpty()) {
                            return Single.just(holder);
                        }
                        final CCUnit unit = holder.getData();
                        if (unit.variations != null) {
                            unit.variations = variationModel.splitVariationsByLessonType(unit.variations);
                        }
                        // Uses the method's unitId argument rather than the field, so the star
                        // lookup matches the unit that was requested.
                        return variationModel.getUnitStar(unitId)
                                .map(new Function() {
                                    @Override
                                    public Object apply(Object o) throws Exception {
                                        return attachStars((StarUnit) o);
                                    }

                                    public DataHolder<CCUnit> attachStars(StarUnit starUnit) {
                                        applyStarCounts(unit, starUnit);
                                        return holder;
                                    }
                                });
                    }
                });
    }

    /**
     * Overwrites every lesson's starCount with the lookup result. A lesson without a match gets
     * null even if it had a count before, and null later reads as "not started" in the selection
     * and animation logic.
     */
    private void applyStarCounts(CCUnit ccUnit, StarUnit starUnit) {
        if (ccUnit == null || ccUnit.variations == null) {
            return;
        }

        for (CCVariation ccVariation : ccUnit.variations) {
            for (CCLesson ccLesson : ccVariation.lessons) {
                ccLesson.starCount = findStarCount(ccLesson.lessonId, starUnit);
            }
        }
    }

    /**
     * Linear search across all star variations and their lessons. The first lesson whose id
     * matches wins, and a null lessonId never matches. The cost grows with lessons times star
     * lessons, since applyStarCounts calls this once per lesson.
     */
    private Integer findStarCount(String lessonId, StarUnit starUnit) {
        if (lessonId == null) {
            return null;
        }

        for (StarVariation starVariation : starUnit.getVariations()) {
            for (StarLesson starLesson : starVariation.getLessons()) {
                if (lessonId.equals(starLesson.getLessonId())) {
                    return starLesson.getStarCount();
                }
            }
        }

        return null;
    }

    /**
     * With a callback and a second animation section, both onUnitLoaded and the change-unit event
     * wait for the next animation end. Otherwise the callback runs at once. A null callback still
     * gets the event posted immediately.
     */
    private void notifyUnitChanged(final UnitLoadCallback unitLoadCallback) {
        if (unitLoadCallback != null) {
            if (animationController.hasSecondSection()) {
                animationController.addAnimationListener(new AnimationController.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // One-shot listener: it removes itself first, so a later animation end
                        // does not repeat onUnitLoaded or post the event again.
                        animationController.removeAnimationListener(this);
                        unitLoadCallback.onUnitLoaded();
                        CCCourseEvent event = new CCCourseEvent();
                        event.setCourseAction(CCCourseEvent.CCCourseAction.changeUnit);
                        EventBus.getEventPool().post(event);
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
                return;
            } else {
                unitLoadCallback.onUnitLoaded();
            }
        }
        // Reached with no callback, or right after an immediate onUnitLoaded. Either way the
        // change-unit event is posted at once.
        CCCourseEvent event = new CCCourseEvent();
        event.setCourseAction(CCCourseEvent.CCCourseAction.changeUnit);
        EventBus.getEventPool().post(event);
    }

    /**
     * Chooses at most one unlock animation for the freshly loaded unit and records it as done in
     * the model, so each one plays only once. It acts only when the model has a lesson id waiting
     * for a star update. That id is moved into the controller's second tag and then cleared from
     * the model, so a reload without new stars stages nothing.
     */
    void playUnlockAnimationIfNeeded() {
        if (ccUnit == null || ccUnit.variations == null || variationIndex >= ccUnit.variations.size()) {
            return;
        }
        String needUpdateStarLid = variationModel.getNeedUpdateStarLessonId();
        if (needUpdateStarLid == null || needUpdateStarLid.length() == 0) {
            CoreCourseLogger.logInfo(this, "no lesson needs to update star, no need to concern about animation");
            return;
        }

        animationController.setSecondTag(needUpdateStarLid);
        variationModel.clearNeedUpdateStarLessonId();
        CCVariation current = ccUnit.variations.get(variationIndex);
        // The current variation counts as finished only if every lesson has a non-null count of at
        // least 1. An empty lesson list counts as finished.
        boolean isWholeUnitFinished = true;
        for (CCLesson ccLesson : current.lessons) {
            Integer starCount = ccLesson.starCount;
            if (starCount == null || starCount < 1) {
                isWholeUnitFinished = false;
                break;
            }
        }
        // Unfinished variation: only the lesson right after the updated one can unlock. That
        // happens only if the updated lesson has stars, its lessonType is 0 and the next lesson
        // has no star record yet. If the updated lesson is the last one, the loop breaks with the
        // second tag still set. If the updated lesson has no stars, the tag is cleared so no
        // second section remains.
        if (!isWholeUnitFinished) {
            for (int i = 0; i < current.lessons.size(); i++) {
                if (needUpdateStarLid.equals(current.lessons.get(i).lessonId)) {
                    if (i < current.lessons.size() - 1) {
                        CCLesson currentLesson = current.lessons.get(i);
                        CCLesson nextLesson = current.lessons.get(i + 1);
                        Integer starCount = currentLesson.starCount;
                        if (starCount == null || starCount == 0) {
                            CoreCourseLogger.logInfo(this, "the lesson needed to update star count doesn't have star, no need to concern about any animation");
                            animationController.setSecondTag(null);
                            return;
                        } else if (starCount > 0 && currentLesson.lessonType == 0 && nextLesson.starCount == null) {
                            if (variationModel.checkDoneAnimationForTheLesson(nextLesson.lessonId)) {
                                CoreCourseLogger.logInfo(this, "the lesson animation for %s had done", nextLesson.lessonId);
                            } else {
                                animationController.setType(AnimationController.Companion.getLessonUnlockType());
                                animationController.setFirstTag(nextLesson.lessonId);
                                variationModel.markDoneAnimationForTheLesson(nextLesson.lessonId);
                            }
                        }
                    }
                    break;
                }
            }

            return;
        }

        // From here on the current variation is finished. There is nothing to unlock after the
        // last variation, and phonics courses skip part and variation animations.
        if (variationIndex == ccUnit.variations.size() - 1) {
            CoreCourseLogger.logInfo(this, "last variation, no need to concern about animation");
            return;
        }

        if (variationModel.isPhonics()) {
            CoreCourseLogger.logInfo(this, "phonics course, no need to concern about part/variation animation");
            return;
        }

        // Skips units in levels below the view's pt level minus one. With pt level 5, levelIndex 3
        // is skipped because 4 > 3, while levelIndex 4 continues because 4 > 4 is false.
        if (getView().getPtLevel() - 1 > levelIndex) {
            CoreCourseLogger.logInfo(this, "current level is lower than user's pt level, no need to concern about unlock part/variation animation");
            return;
        }
        // Any star record in the next variation, even 0, means it was already unlocked, so the
        // unlock animation is not played.
        CCVariation next = ccUnit.variations.get(variationIndex + 1);
        for (CCLesson nextCCLesson : next.lessons) {
            if (nextCCLesson.starCount != null) {
                CoreCourseLogger.logInfo(this, "the next card is already unlocked, no need to concern about animation");
                return;
            }
        }

        // Crossing into a new seq plays the part unlock, otherwise the variation unlock. Both use
        // step variationIndex + 1, so finishing variation 2 stages step 3.
        boolean isDifferentSeq = next.seq != current.seq;
        if (isDifferentSeq) {
            // Next card is still locked and starts a new part, so the part unlock animation is played.
            if (variationModel.checkDoneAnimationForThePart(next.id, next.seq)) {
                CoreCourseLogger.logInfo(this, "the part animation for %s-%s had done", next.id, next.seq);
            } else {
                animationController.setType(AnimationController.Companion.getPartUnlockType());
                animationController.setStep(variationIndex + 1);
                variationModel.markDoneAnimationForThePart(next.id, next.seq);
            }
        } else {
            if (variationModel.checkDoneAnimationForTheVariation(next.id)) {
                CoreCourseLogger.logInfo(this, "the variation animation for %s had done", next.id);
            } else {
                animationController.setType(AnimationController.Companion.getVariationUnlockType());
                animationController.setStep(variationIndex + 1);
                variationModel.markDoneAnimationForTheVariation(next.id);
            }
        }
    }

    /**
     * Refreshes the id only for an index below the list size and otherwise keeps the previous id.
     * The log line is written either way, so a stale id is visible in logs.
     */
    private void updateVariationId() {
        if (ccUnit != null && ccUnit.variations != null && variationIndex < ccUnit.variations.size()) {
            variationId = ccUnit.variations.get(variationIndex).id;
        }
        CoreCourseLogger.logInfo(this, "cc[updateVariationId] variationId:%s", variationId);
    }

    /**
     * A null error is passed for data that arrived but was empty or incomplete. The callback still
     * receives onUnitLoaded so the caller's flow completes, but no change-unit event is posted on
     * this path.
     */
    private void handleUnitError(Throwable error, UnitLoadCallback unitLoadCallback) {
        getView().showProgress(false);
        getView().showError(error);
        if (unitLoadCallback != null) {
            unitLoadCallback.onUnitLoaded();
        }
    }

    /**
     * Logs the pair and sends it as strings. For example, 3 records and a finished upload send
     * is_loaded "true" and data_piece_cnt "3". The %B log format prints TRUE.
     */
    private void trackUploadProgress(int uploadCount, boolean uploadFinished) {
        CoreCourseLogger.logInfo(
                this,
                "cc[trackUploadLessonData uploadCount:%d, uploadFinished:%B]",
                uploadCount, uploadFinished
        );
        getUmsContext().doUmsAction(
                "data_uploading",
                new kotlin.Pair<>("is_loaded", Boolean.toString(uploadFinished)),
                new kotlin.Pair<>("data_piece_cnt", Integer.toString(uploadCount))
        );
    }

    @Nullable
    @Override
    public CCUnit getCcUnit() {
        return ccUnit;
    }

    @Nullable
    @Override
    public UnitUnlockInfo getUnitUnlockInfo() {
        return unitUnlockInfo;
    }

    /**
     * An accepted index refreshes variationId at once. Rejected indices leave both fields as they
     * were.
     */
    @Override
    public void setVariationIndex(int variationIndex) {
        // ignore an index outside the loaded variations
        if (ccUnit != null && ccUnit.variations != null && variationIndex < ccUnit.variations.size()) {
            this.variationIndex = variationIndex;
            updateVariationId();
        }
    }

    /**
     * Reports the current variationIndex, not the future one. Forward needs a next unit and a
     * larger target index, so moving from 1 to 2 with a next unit is true, and 2 to 1 is false.
     */
    @Override
    public void trackVariationChange(int futureVariationIndex) {
        boolean isVariationMovingForward = hasNextUnit() && futureVariationIndex > variationIndex;
        VariationTracker.INSTANCE.trackVariationSwitch(levelIndex, unitIndex, variationIndex, isVariationMovingForward , unitId);
    }

    @Nullable
    @Override
    public SimpleLevelInfo getSimpleLevelInfo() {
        return simpleLevelInfo;
    }

    /**
     * Tries one refresh before failing. If the id is still null it throws with the position and
     * the variation count, using -1 for the count when no unit is loaded.
     */
    @NonNull
    @Override
    public String getVariationId() {
        if (variationId == null) {
            updateVariationId();
        }
        if (variationId == null) {
            throw new IllegalStateException(
                    String.format(
                            Locale.ENGLISH,
                            "variation id is null with L:%d-U:%d-V:%d-size:%d",
                            levelIndex, unitIndex, variationIndex, ccUnit != null ? ccUnit.variations.size() : -1
                    )
            );
        }
        return variationId;
    }

    /**
     * False when nothing is loaded, for an index not below the list size, or when any lesson has a
     * null or 0 count. A variation with no lessons counts as finished.
     */
    @Override
    public boolean isVariationFinished(int index) {
        if (ccUnit == null) {
            return false;
        }

        if (ccUnit.variations == null) {
            return false;
        }

        if (index >= ccUnit.variations.size()) {
            return false;
        }

        CCVariation variation = ccUnit.variations.get(index);
        for (CCLesson lesson: variation.lessons) {
            Integer starCount = lesson.starCount;
            if (starCount == null || starCount == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * False only when all three hold: last level, last unit in the level and no level test.
     * Without level info the first two are false, so this returns true.
     */
    @Override
    public boolean hasNextUnit() {
        return !(isLastLevelInCourse() && isLastUnitInLevel() && !hasLevelTest());
    }

    /**
     * The last unit is the index unitsCount - 1 or above. With 4 units, unitIndex 3 returns true
     * and unitIndex 2 returns false.
     */
    @Override
    public boolean isLastUnitInLevel() {
        if (simpleLevelInfo == null) {
            CoreCourseLogger.logError(this, "[isLastUnitInLevel] SimpleLevelInfo is null");
            return false;
        }
        return unitIndex >= simpleLevelInfo.unitsCount - 1;
    }

    public boolean isLastLevelInCourse() {
        if (simpleLevelInfo == null) {
            CoreCourseLogger.logError(this, "[isLastLevelInCourse] SimpleLevelInfo is null");
            return false;
        }
        return simpleLevelInfo.isLastLevel;
    }

    /**
     * Missing level info means no level test. No error is logged here, unlike the two checks
     * above.
     */
    public boolean hasLevelTest() {
        return simpleLevelInfo != null && simpleLevelInfo.hasLevelTest;
    }

    @NonNull
    @Override
    public AnimationController getAnimationController() {
        return animationController;
    }

    /**
     * Uses the selected variation's color string. A parse result of -1 is treated as no color, and
     * the view keeps its current background.
     */
    @Override
    public void applyBackgroundColor() {
        if (ccUnit == null || ccUnit.variations == null || variationIndex >= ccUnit.variations.size()) {
            return;
        }
        String colorStr = ccUnit.variations.get(variationIndex).backgroundColor;
        int colorInt = ColorUtil.INSTANCE.parseColor(colorStr);
        if (colorInt != -1) {
            getView().onBackgroundColorChanged(colorInt);
        }
    }

    /**
     * Valid means a unit with variations is loaded and the index is below the list size.
     * fetchUnitData uses this to decide whether to reselect.
     */
    @Override
    public boolean isVariationIndexValid(int index) {
        return ccUnit != null && ccUnit.variations != null && index < ccUnit.variations.size();
    }

    /**
     * Fetches productivity for the current unitId and hands it to the view together with the
     * unitIndex held when the result arrives. Errors go to ErrorHandlingSubscriber and nothing is
     * shown.
     */
    @Override
    public void showUnitProductivity(final Context context, final UnitResultActivity.UnitMeta unitMeta) {
        addDisposable((Disposable) variationModel.getUnitProductivity(unitId)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer(context))
                .subscribeWith(new ErrorHandlingSubscriber() {

                    @Override
                    public void onSuccess(Object o) {
                        showProductivity((UnitProductivity) o);
                    }

                    public void showProductivity(UnitProductivity unitProductivity) {
                        getView().showUnitResult(unitId, unitIndex, unitProductivity, unitMeta);
                    }
                }));
    }

    /**
     * Posts progress for the current unit, then reloads it with fetchUnitData whether the post
     * succeeds or fails. The reload starts only after the post returns. The response body is not
     * read, and a failure is only logged.
     */
    @Override
    public void submitUnitProgress(final Context context, final UnitLoadCallback unitLoadCallback) {
        addDisposable(variationModel.postCCProgress(unitId)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                        onProgressSubmitted(responseBodyResponse);
                    }

                    public void onProgressSubmitted(Response<ResponseBody> response) {
                        fetchUnitData(context, unitLoadCallback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException(this, throwable, "onError");
                        fetchUnitData(context, unitLoadCallback);
                    }
                }));
    }

}
