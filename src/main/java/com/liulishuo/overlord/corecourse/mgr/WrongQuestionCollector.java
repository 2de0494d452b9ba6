/*
 * Gathers a lesson's mistakes into question groups and turns them into at most three analysis
 * models for display. startCollecting clears the store and opens collection, and the collect
 * methods add to the store only while it is open. stopCollecting closes collection and sets the
 * pending flag when anything was gathered. getAnalysisData then sorts the groups by error count
 * and builds the models. The store is a single static QuestionStore, and every public method is
 * synchronized on the singleton, so all store access is serialized through it. A group exists per
 * QuestionInfo: lesson-type errors count activities per lesson type, and sentence errors keep the
 * lowest score per audio id.
 */
package com.liulishuo.overlord.corecourse.mgr;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.questionanalysis.AnalysisDataModel;
import com.liulishuo.overlord.corecourse.model.questionanalysis.DifficultSentenceModel;
import com.liulishuo.overlord.corecourse.model.questionanalysis.RawQuestionModel;
import com.liulishuo.overlord.corecourse.model.questionanalysis.RawQuestionModel.CCLessonTypeRecord;
import com.liulishuo.overlord.corecourse.util.QuestionAnalysisUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WrongQuestionCollector {

    private static WrongQuestionCollector instance;

    /**
     * Static, so one store backs the process. It is only reached through the synchronized instance
     * methods.
     */
    private static final QuestionStore store = new QuestionStore();

    private WrongQuestionCollector() {}

    /**
     * True between startCollecting and stopCollecting. The collect methods ignore calls while it
     * is false.
     */
    private boolean collecting;
    /**
     * Set by stopCollecting when the store is non-empty, and cleared by clear. It is not updated
     * while collecting.
     */
    private boolean hasPending;

    /**
     * Get singleton instance.
     */
    public synchronized static WrongQuestionCollector getInstance() {
        if (instance == null) {
            instance = new WrongQuestionCollector();
        }
        return instance;
    }

    /**
     * Get store
     */
    private QuestionStore getStore() {
        return store;
    }

    /**
     * Return analysis data as a List.
     */
    public synchronized List<AnalysisDataModel> getAnalysisData() {

        List<AnalysisDataModel> dataModels = new ArrayList<>();
        if (getStore().questions.size() > 0) {
            // Sorts the store's own list in place, so the order persists after this call, with the
            // largest error count first. Groups created from sentences carry MAX_VALUE-sized
            // counts and therefore lead.
            Collections.sort(getStore().questions, new Comparator<RawQuestionModel>() {

                @Override
                public int compare(RawQuestionModel lhs, RawQuestionModel rhs) {
                    return rhs.mErrorNumber - lhs.mErrorNumber;
                }
            });
            // at most 3 question types
            final int needSize = getStore().questions.size() > 3 ?
                    3 :
                    getStore().questions.size();
            RawQuestionModel question = null;
            // needSize is the smaller of 3 and the group count: 5 groups give 3 models, and 2 give
            // 2.
            for (int i = 0; i < needSize; i++) {
                question = getStore().questions.get(i);
                AnalysisDataModel model = new AnalysisDataModel();
                model.testPoint = question.mQuestionInfo.mTextPoint;
                model.practiceSkill = question.mQuestionInfo.mSkill;
                model.questionTitle = question.mQuestionInfo.mTitle;
                // The SR and OR sentence groups use a fixed picture for their lesson type. Other
                // groups use the picture of the lesson type with the most errors, after sorting
                // the type records in descending order.
                if (question.mQuestionInfo == QuestionAnalysisUtil.QuestionInfo.SENTENCE_REPETITION) {
                    model.questionPicture = QuestionAnalysisUtil.getAnalysisResId(CCKey.LessonType.SR);
                } else if (question.mQuestionInfo == QuestionAnalysisUtil.QuestionInfo.SENTENCE_READING) {
                    model.questionPicture = QuestionAnalysisUtil.getAnalysisResId(CCKey.LessonType.OR);
                } else {
                    Collections.sort(question.mCCLessonTypeRecords, new Comparator<RawQuestionModel.CCLessonTypeRecord>() {
                        @Override
                        public int compare(RawQuestionModel.CCLessonTypeRecord lhs, RawQuestionModel.CCLessonTypeRecord rhs) {
                            return rhs.mErrorNumber - lhs.mErrorNumber;
                        }
                    });
                    if (question.mCCLessonTypeRecords.size() > 0) {
                        model.questionPicture = QuestionAnalysisUtil.getAnalysisResId(
                                question.mCCLessonTypeRecords.get(0).mLessonType);
                    } else {
                        // why does this happen?
                        CoreCourseLogger.logInfo(this, "mCCLessonTypeRecords's size is 0");
                        model.questionPicture = R.drawable.cc_analysis_mcp;
                    }
                }
                // Sentences are sorted ascending by score, so the weakest come first in the model.
                Collections.sort(question.mDifficultSentenceModels, new Comparator<DifficultSentenceModel>() {
                    @Override
                    public int compare(DifficultSentenceModel lhs, DifficultSentenceModel rhs) {
                        return lhs.score - rhs.score;
                    }
                });
                model.difficultSentences.addAll(question.mDifficultSentenceModels);
                dataModels.add(model);
            }

        }
        return dataModels;
    }

    /**
     * Start collecting records.
     */
    public synchronized void startCollecting() {
        collecting = true;
        // Clearing after the flag is set discards the previous lesson's groups and resets
        // hasPending.
        clear();
    }

    /**
     * Stop collecting records. Please call this method when the lesson is finished or
     * the user leaves the lesson view.
     */
    public synchronized void stopCollecting() {
        collecting = false;
        // Must be called before hasPendingRecords can report true, since only this method sets the
        // flag.
        hasPending = getStore().questions.size() > 0;
    }

    /**
     * Clear all data.
     */
    public synchronized void clear() {
        getStore().questions.clear();
        hasPending = false;
    }

    /**
     * Check whether there is pending records.
     *
     * @return true if the collector have pending records.
     */
    public synchronized boolean hasPendingRecords() {
        return hasPending;
    }

    /**
     * Collecting a type of wrong question to store.
     *
     * @param activityId
     * @param type
     */
    public synchronized void collectLessonError(String activityId, CCKey.LessonType type) {
        if (!collecting) {
            return;
        }

        if (activityId == null) {
            return;
        }

        // The caller's null activity id has already been filtered out, so the store can compare
        // activity ids with equals.
        getStore().addTypeError(activityId, type);
    }

    /**
     * Collecting a difficult sentence of wrong question to store.
     *
     * @param scoreType   the lessonType.
     * @param audioId     Id of the sentence audio.
     * @param originAudio origin audio's url.
     * @param score       The score of the sentence.
     */
    public synchronized void collectSentence(CCKey.LessonType scoreType, String audioId, String originAudio,
                                 int score, String sentenceDetail,
                                 String userAudio, String activityId) {

        if (!collecting) {
            return;
        }

        if (audioId == null) {
            return;
        }

        if (sentenceDetail == null) {
            return;
        }

        if (userAudio == null) {
            return;
        }

        if (activityId == null) {
            return;
        }

        if (originAudio == null) {
            return;
        }

        // Every string argument must be non-null to reach the store, while scoreType is passed
        // through as given.
        getStore().addSentenceError(scoreType, audioId, originAudio, score, sentenceDetail, userAudio, activityId);
    }

    /**
     * A simple store class holding the collected wrong questions.
     */
    private final static class QuestionStore {

        /**
         * All the wrong questions store here.
         */
        private final List<RawQuestionModel> questions = new ArrayList<>();

        /**
         * Add type error record to store.
         */
        public void addTypeError(String activityId, CCKey.LessonType type) {
            // Lesson types outside the analysis scope are dropped before any group lookup.
            if (!QuestionAnalysisUtil.isAnalyzable(type)) {
                // not in question analysis's scope. return.
                return;
            }
            QuestionAnalysisUtil.QuestionInfo questionInfo = QuestionAnalysisUtil.getQuestionInfo(type);

            RawQuestionModel question = null;
            // Groups are keyed by QuestionInfo, so several lesson types that map to the same info
            // share one group.
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).mQuestionInfo == questionInfo) {
                    question = questions.get(i);
                    break;
                }
            }

            // The group's count rises on every call, including repeats for the same activity.
            if (question != null) {
                // the type of question has been collected.
                question.mErrorNumber++;
                // get the record of collected type.
                CCLessonTypeRecord record = null;
                for (int i = 0; i < question.mCCLessonTypeRecords.size(); i++) {
                    if (question.mCCLessonTypeRecords.get(i).mLessonType == type) {
                        record = question.mCCLessonTypeRecords.get(i);
                        break;
                    }
                }

                if (record == null) {
                    // this type hasn't been collected before.
                    appendTypeRecord(type, activityId, question.mCCLessonTypeRecords);
                } else {
                    // this type has been collected.
                    boolean isExist = false;
                    // Scans the activity id stored in every type record of the group. The type's
                    // own count rises only when none of them matches.
                    for (int i = 0; i < question.mCCLessonTypeRecords.size(); i++) {
                        if (question.mCCLessonTypeRecords.get(i).mActivityId.equals(activityId)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist) {
                        record.mErrorNumber++;
                        CoreCourseLogger.logInfo(this, "update collect type:%s activityId:%s", type, activityId);
                    } else {
                        CoreCourseLogger.logInfo(this, "repeat collect type:%s activityId:%s", type, activityId);
                    }
                }

            } else {
                // this type of question hasn't been collected yet.
                question = new RawQuestionModel();
                // A new group starts with one error and one type record for this call's lesson
                // type.
                question.mQuestionInfo = questionInfo;
                question.mErrorNumber = 1;
                appendTypeRecord(type, activityId, question.mCCLessonTypeRecords);
                questions.add(question);
                CoreCourseLogger.logInfo(this, "collect a new question type:%s activityId:%s", type, activityId);
            }
        }

        public void addSentenceError(CCKey.LessonType type, String audioId, String originAudio,
                                     int score, String sentenceDetail, String userAudio, String activityId) {
            // Only sentences scoring below 80 are kept: 79 is stored, and 80 is ignored.
            if (score >= 80) {
                // do nothing when score is 80 or higher.
                return;
            }

            QuestionAnalysisUtil.QuestionInfo questionInfo = QuestionAnalysisUtil.getQuestionInfo(type);

            RawQuestionModel question = null;
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).mQuestionInfo == questionInfo) {
                    question = questions.get(i);
                    break;
                }
            }

            if (question != null) {
                // the type of question has been collected.

                // find current sentences belong to type has been collected.
                DifficultSentenceModel sentenceModel = null;
                // Sentences within a group are matched by audio id, so one entry exists per audio.
                for (int i = 0; i < question.mDifficultSentenceModels.size(); i++) {
                    if (question.mDifficultSentenceModels.get(i).audioId.equals(audioId)) {
                        sentenceModel = question.mDifficultSentenceModels.get(i);
                        break;
                    }
                }

                if (sentenceModel == null) {
                    appendSentence(audioId, originAudio, score, sentenceDetail, userAudio,
                            question.mDifficultSentenceModels, activityId);
                    CoreCourseLogger.logInfo(this, "collect type:%s sentence:%s", type, audioId);
                    return;
                }

                // Keeps the worst attempt: a stored 60 is replaced by a new 45 together with its
                // user audio and activity, while a new 70 leaves it unchanged.
                if (sentenceModel.score > score) {
                    // score in the store is higher, update current one.
                    sentenceModel.score = score;
                    sentenceModel.userAudio = userAudio;
                    sentenceModel.activityId = activityId;
                    CoreCourseLogger.logInfo(this, "update type:%s sentence:%s", type, audioId);
                }

            } else {
                // this type of question hasn't been collected yet.
                question = new RawQuestionModel();
                question.mQuestionInfo = questionInfo;

                // add to the top of the question list if question is OR or SR.
                // set mErrorNum to Integer.MAX_VALUE to make it be the first item when the adapter sort list data
                if (questionInfo == QuestionAnalysisUtil.QuestionInfo.SENTENCE_READING) {
                    // With SR at MAX_VALUE and OR one below it, the descending sort in
                    // getAnalysisData places SR first and OR second. Sentence groups of any other
                    // info keep their initial count.
                    question.mErrorNumber = Integer.MAX_VALUE - 1;
                } else if (questionInfo == QuestionAnalysisUtil.QuestionInfo.SENTENCE_REPETITION) {
                    question.mErrorNumber = Integer.MAX_VALUE;
                }

                appendSentence(audioId, originAudio, score, sentenceDetail, userAudio,
                        question.mDifficultSentenceModels, activityId);
                questions.add(question);
                CoreCourseLogger.logInfo(this, "collect type:%s", type);
            }
        }

        private void appendSentence(String audioId, String originAudio, int score, String sentenceDetail,
                                    String userAudio, List<DifficultSentenceModel> sentences, String activityId) {
            // The new sentence is appended to the list the caller passes in, so it lands in that
            // group's sentences.
            DifficultSentenceModel sentenceModel = new DifficultSentenceModel();
            sentenceModel.score = score;
            sentenceModel.detailSentenceScore = sentenceDetail;
            sentenceModel.originAudio = originAudio;
            sentenceModel.audioId = audioId;
            sentenceModel.userAudio = userAudio;
            sentenceModel.activityId = activityId;
            sentences.add(sentenceModel);
        }

        /**
         * A new type record starts at one error and stores the activity id that first triggered
         * it.
         */
        private void appendTypeRecord(CCKey.LessonType type, String activityId, List<CCLessonTypeRecord> records) {
            CCLessonTypeRecord typeRecord = new CCLessonTypeRecord();
            typeRecord.mLessonType = type;
            typeRecord.mActivityId = activityId;
            typeRecord.mErrorNumber = 1;
            records.add(typeRecord);
        }
    }

}
