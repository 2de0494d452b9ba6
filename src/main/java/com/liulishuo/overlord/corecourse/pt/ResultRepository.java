/*
 * Keeps the placement test's progress and decides whether a started test may be resumed. Flags and
 * counters live in KeyValueStorage.DEFAULT, while the activity list, scores and cb params live in
 * PtCache, so the object itself holds no progress. requestStart either keeps stored progress or
 * wipes it through reset and asks the API for a new test. requestNext fetches the next question
 * without storing the result.
 */
package com.liulishuo.overlord.corecourse.pt;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.api.PlacementTestApi;
import com.liulishuo.overlord.corecourse.cache.PtCache;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel;
import com.liulishuo.overlord.corecourse.model.PTNextResponseModel;
import com.liulishuo.overlord.corecourse.model.PTStartResponseModel;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * repository all data about pt
 */
public class ResultRepository {

    /**
     * Every key used below is read from and written to this store; values without an explicit
     * default depend on the store's own default.
     */
    private KeyValueStorage storage;
    private PtCache ptDataStore;

    /**
     * Returns the holder's single instance; the public constructor can still create others that
     * work on the same stores.
     */
    public static ResultRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ResultRepository() {
        this.storage = KeyValueStorage.DEFAULT;
        ptDataStore = PtCache.getInstance();
    }

    /**
     * Checks run in a fixed order. An unstarted test never resumes. A break at part 1 or 2 resumes
     * whatever the count. Otherwise the count must be below FeatureFlags.getMinCount(). For
     * example, count 2 with limit 2 resumes only during such a break.
     */
    public boolean canResume() {
        if (!isAlreadyStarted()) {
            CoreCourseLogger.logInfo(this, "cannot resume: !isAlreadyStarted");
            return false;
        }

        if (isInPartBreak()) {
            CoreCourseLogger.logInfo(this, "can resume: isInPartBreak");
            return true;
        }

        if (!canResumeMore()) {
            CoreCourseLogger.logInfo(this, "cannot resume: alreadyResumeTimes >= maxResumeTimes");
            return false;
        }
        CoreCourseLogger.logInfo(this, "can resume: is return default");
        return true;
    }

    public boolean isWarmUp() {
        return storage.getBoolean("key.cc.sp.pt.is.warm.up", false);
    }

    public boolean isCountDown() {
        return storage.getBoolean("key.cc.sp.pt.is.count.down", false);
    }

    public void setWarmUp(boolean isWarmUp) {
        storage.putBoolean("key.cc.sp.pt.is.warm.up", isWarmUp);
    }

    private void clearWarmUp() {
        this.storage.remove("key.cc.sp.pt.is.warm.up");
    }

    public void setCountDown(boolean isCountDown) {
        storage.putBoolean("key.cc.sp.pt.is.count.down", isCountDown);
    }

    public void setLastChanceFreeExit(boolean lastChanceFreeExit) {
        storage.putBoolean("key.cc.sp.pt.last.chance.free.exit", lastChanceFreeExit);
    }

    public boolean isLastChanceFreeExit() {
        return storage.getBoolean("key.cc.sp.pt.last.chance.free.exit", false);
    }

    public void clearCountDown() {
        this.storage.remove("key.cc.sp.pt.is.count.down");
    }

    public void clearLastChanceFreeExit() {
        this.storage.remove("key.cc.sp.pt.last.chance.free.exit");
    }

    /**
     * part 1 and 2 count as a part break
     */
    public int getBreakPartNumber() {
        return storage.getInt("key.cc.break.part.number", 0);
    }

    /**
     * The default part number 0, or any value other than 1 or 2, means no break.
     */
    public boolean isInPartBreak() {
        final int partNumber = getBreakPartNumber();
        return partNumber == 1 || partNumber == 2;
    }

    public void setBreakPartNumber(int partNumber) {
        storage.putInt("key.cc.break.part.number", partNumber);
    }

    public void clearBreakPartNumber(){
        storage.remove("key.cc.break.part.number");
    }

    /**
     * Unlike the other flags, this read passes no explicit default.
     */
    private boolean isAlreadyStarted() {
        return storage.getBoolean("key.cc.sp.pt.is.already_started");
    }

    public void setAlreadyStarted(boolean isStarted) {
        storage.putBoolean("key.cc.sp.pt.is.already_started", isStarted);
    }

    private void clearAlreadyStarted(){
        this.storage.remove("key.cc.sp.pt.is.already_started");
    }

    /**
     * Shares its key and default 0 with getResumeTimes, so both read the same count.
     */
    private boolean canResumeMore() {
        return storage.getInt("key.cc.sp.pt.resume.times", 0) < FeatureFlags.getMinCount();
    }

    public int getResumeTimes() {
        return storage.getInt("key.cc.sp.pt.resume.times", 0);
    }

    /**
     * Read, add and write back; a missing key counts as 0, so the first call stores 1.
     */
    public void incrementResumeTimes() {
        int currentResumeTimes = storage.getInt("key.cc.sp.pt.resume.times", 0);
        storage.putInt("key.cc.sp.pt.resume.times", currentResumeTimes + 1);
    }

    public void decrementResumeTimes() {
        int currentResumeTimes = storage.getInt("key.cc.sp.pt.resume.times", 0);
        storage.putInt("key.cc.sp.pt.resume.times", currentResumeTimes - 1);
    }

    private void clearResumeTimes(){
        this.storage.remove("key.cc.sp.pt.resume.times");
    }

    public int getCurrentPart() {
        return storage.getInt("key.cc.sp.pt.current.part");
    }

    public void setCurrentPart(int currentPart) {
        storage.putInt("key.cc.sp.pt.current.part", currentPart);
    }

    private void clearCurrentPart(){
        this.storage.remove("key.cc.sp.pt.current.part");
    }

    public int getCurrentIndexInPart() {
        return storage.getInt("key.cc.sp.pt.current.index.in.part");
    }

    public void setCurrentIndexInPart(int currentIndexInPart) {
        storage.putInt("key.cc.sp.pt.current.index.in.part", currentIndexInPart);
    }

    private void clearCurrentIndexInPart(){
        this.storage.remove("key.cc.sp.pt.current.index.in.part");
    }

    public boolean savePlacementActivities(ArrayList<PbLesson.PBPlacementTestActivity> list) {
        return ptDataStore.savePbList(list);
    }

    public ArrayList<PbLesson.PBPlacementTestActivity> getPlacementActivities() {
        return ptDataStore.getPbList();
    }

    public boolean saveActivityResults(HashMap<String, PTNextRequestModel.ActivityResultsEntity> activityMap) {
        return ptDataStore.saveScoreMap(activityMap);
    }

    /**
     * Clears only the score map; the activity list and cb params stay in the cache.
     */
    public void clearPlacementData() {
        ptDataStore.clearScoreMap();
    }

    public HashMap<String, PTNextRequestModel.ActivityResultsEntity> getActivityResults() {
        return ptDataStore.getScoreMap();
    }

    public PTNextResponseModel.CbParamsEntity getCbParams() {
        return ptDataStore.getCbParams();
    }

    public boolean saveCbParams(PTNextResponseModel.CbParamsEntity cbParamsEntity) {
        return ptDataStore.saveCbParams(cbParamsEntity);
    }

    public Single<Boolean> requestStart() {
        // A started test that still has resumes left keeps all stored progress, and false is
        // emitted without any network call.
        if (isAlreadyStarted() && canResumeMore()) {
            CoreCourseLogger.logInfo(this, "[requestStart] no need to call /pt/start");
            return Single.just(false);
        }
        // Runs as soon as requestStart is called, before subscription, so stored progress is gone
        // even if the request later fails.
        this.reset();

        return DWApi.create(PlacementTestApi.class)
                .startPlacementTest()
                .map(new Function<PTStartResponseModel, Boolean>() {
                    @Override
                    public Boolean apply(PTStartResponseModel ptStartResponseModel) throws Exception {
                        // The second reset also drops anything stored between the request and its
                        // response; only after that is the test marked as started and true
                        // emitted.
                        if (ptStartResponseModel.isAvailable()) {
                            ResultRepository.this.reset();
                            ResultRepository.this.setAlreadyStarted(true);
                            return true;
                        } else {
                            CoreCourseLogger.logMessage(ResultRepository.this,
                                    "pt/start %s",
                                    ptStartResponseModel.getStatus().getMessage()
                            );
                            // Throwing inside map makes the returned Single end with this error
                            // instead of a value.
                            throw new RuntimeException("pt/start response error");
                        }
                    }
                });
    }

    public Single<PTNextResponseModel> requestNext(PTNextRequestModel requestModel) {
        return DWApi.create(PlacementTestApi.class).getNextQuestion(requestModel);
    }

    /**
     * Clears the started flag, resume count, break part, warm-up flag, current part, index in part
     * and all PtCache data. Count-down and last-chance-free-exit keys are left alone; they have
     * their own clear methods. The result is always true.
     */
    public boolean reset() {
        clearAlreadyStarted();
        clearResumeTimes();
        clearBreakPartNumber();
        clearWarmUp();
        clearCurrentPart();
        clearCurrentIndexInPart();
        ptDataStore.clearAll();
        return true;
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static final ResultRepository INSTANCE = new ResultRepository();
    }
}
