/*
 * Turns a lesson's protobuf files on disk into the models used by the practice, quiz and
 * preparation screens. loadQuizData decodes the lesson file and sorts each activity into practice,
 * quiz and dialogue sentence lists through buildSentence. It merges stored best scores from
 * UserActivityStore, then zips the result with the lesson's saved user sentences into one
 * QuizDataModel. loadPrepareLesson decodes the preparation file into a PrepareLessonModel. Both
 * build phrases with buildPhrase and buildPosition, resolve media names against lessonDir, read
 * files on the io scheduler and deliver on the main thread.
 */
package com.liulishuo.overlord.course.quiz2;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.model.course.ActType;
import com.liulishuo.lingodarwin.center.model.course.PhraseModel;
import com.liulishuo.lingodarwin.center.model.course.PositionModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.util.NumberUtil;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.overlord.course.cache.UserActivityStore;
import com.liulishuo.overlord.course.model.LessonModel;
import com.liulishuo.overlord.course.model.LessonPracticeModel;
import com.liulishuo.overlord.course.model.LessonPracticeQuizModel;
import com.liulishuo.overlord.course.model.LessonQuizModel;
import com.liulishuo.overlord.course.model.PrepareLessonModel;
import com.liulishuo.overlord.course.model.QuizDataModel;
import com.liulishuo.overlord.course.model.UserActivityModel;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.overlord.course.protobuf.PBLesson;
import com.liulishuo.overlord.course.protobuf.PBPosition;
import com.liulishuo.overlord.course.protobuf.PBPrepareLesson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonDataLoader {

    /**
     * Returns a cold Observable: the lesson file is not opened until subscription, and each
     * subscription decodes it again. filePath must name a PBLesson file, and lessonDir is the
     * folder prefixed to every media name. autoLoadPhrases is passed to buildSentence to decide
     * whether phrases are attached. An unreadable or undecodable file reaches the subscriber
     * through onError.
     */
    public static Observable<QuizDataModel> loadQuizData(BaseActivity baseActivity, final String filePath, final String lessonDir, final LessonModel lessonModel,
            final boolean autoLoadPhrases) {
        Observable<LessonPracticeQuizModel> lessonObservable = Observable
                .create(
                        new ObservableOnSubscribe<LessonPracticeQuizModel>() {
                            @Override
                            public void subscribe(
                                    ObservableEmitter<LessonPracticeQuizModel> e) {
                                // Declared outside the try so the finally block can close the
                                // stream whether decoding succeeds or throws.
                                FileInputStream fileInputStream = null;
                                try {
                                    File file = new File(filePath);
                                    fileInputStream = new FileInputStream(file);
                                    PBLesson pbLesson = PBLesson.ADAPTER.decode(fileInputStream);
                                    // A null activity list is treated as empty, which gives empty
                                    // sentence lists and a zero-length score array unless scores
                                    // were stored earlier.
                                    int size = pbLesson.activities != null ? pbLesson.activities.size() : 0;
                                    SentenceModel sentenceModel;
                                    LessonPracticeModel lessonPracticeModel = new LessonPracticeModel();
                                    LessonQuizModel lessonQuizModel = new LessonQuizModel();
                                    //practice
                                    lessonPracticeModel.setCourseId(lessonModel.getCourseId());
                                    lessonPracticeModel.setUnitId(lessonModel.getUnitId());
                                    lessonPracticeModel.setLessonId(lessonModel.getId());
                                    lessonPracticeModel.setLessonDirPath(lessonDir);
                                    lessonPracticeModel.setTranslatedTitle(lessonModel.getTranslatedTitle());
                                    lessonPracticeModel.setTitle(lessonModel.getTitle());
                                    lessonPracticeModel.setCoverUrl(lessonModel.getCoverUrl());
                                    //quiz
                                    lessonQuizModel.setCourseId(lessonModel.getCourseId());
                                    lessonQuizModel.setUnitId(lessonModel.getUnitId());
                                    lessonQuizModel.setLessonId(lessonModel.getId());
                                    lessonQuizModel.setKeywords(lessonModel.getKeywords());

                                    //整理所有的活动
                                    List<SentenceModel> practiceSentences = new ArrayList<>();
                                    // Single sentences go to both practice and quiz, practice
                                    // dialogues only to practice, and quiz dialogues only to quiz;
                                    // within each bucket the activity order is kept.
                                    List<SentenceModel> quizSentences = new ArrayList<>();
                                    List<SentenceModel> practiceDialoguesSentences = new ArrayList<>();
                                    List<SentenceModel> quizDialoguesSentences = new ArrayList<>();
                                    // The else-if chain takes the first non-null of teaching,
                                    // sentence_speaking, practice_dialogue and dialogue in an
                                    // activity and ignores any others it carries.
                                    for (int i = 0; i < size; i++) {
                                        PBLesson.PBActivity pbActivity = pbLesson.activities.get(i);
                                        //讲解
                                        if (pbActivity.teaching != null) {
                                            // Teaching entries are built here rather than through
                                            // buildSentence: they carry text and media but no
                                            // spoken sentence, so they get no sentence id, audio
                                            // path or phrases, and they are added only to the
                                            // practice list.
                                            sentenceModel = new SentenceModel();
                                            PBLesson.PBTeaching pbTeaching = pbActivity.teaching;
                                            sentenceModel.setTeachingText(pbTeaching.text);
                                            sentenceModel.setAvatarFileName(pbTeaching.avatar_filename);
                                            sentenceModel.setVideoName(pbTeaching.video);
                                            sentenceModel.setTeachingAudioName(pbTeaching.audio);
                                            sentenceModel.setPictureName(pbTeaching.picture);
                                            sentenceModel.setActId(pbActivity.resource_id);
                                            sentenceModel.setActType(ActType.Practice);
                                            sentenceModel.setVideoCoverName(pbTeaching.video_cover);
                                            sentenceModel.setVideoDuration(NumberUtil.safeValue(pbTeaching.video_duration));
                                            sentenceModel.setAudioDuration(NumberUtil.safeValue(pbTeaching.audio_duration));
                                            // Paths are plain string concatenation, so a missing
                                            // file name yields a path ending in the text null
                                            // rather than a null path; lessonDir /data/l1 with
                                            // picture p.png gives /data/l1/p.png.
                                            sentenceModel.setAvatarPath(lessonDir + File.separator + sentenceModel.getAvatarFileName());
                                            sentenceModel.setVideoCoverPath(lessonDir + File.separator + sentenceModel.getVideoCoverName());
                                            sentenceModel.setTeachingAudioPath(lessonDir + File.separator + sentenceModel.getTeachingAudioName());
                                            sentenceModel.setPicturePath(lessonDir + File.separator + sentenceModel.getPictureName());
                                            sentenceModel.setVideoPath(lessonDir + File.separator + sentenceModel.getVideoName());

                                            practiceSentences.add(sentenceModel);
                                        }
                                        //单句
                                        else if (pbActivity.sentence_speaking != null) {
                                            PBLesson.PBSentence practiceSentence = pbActivity.sentence_speaking.sentence;
                                            // A sentence_speaking activity without a sentence is
                                            // skipped entirely.
                                            if (practiceSentence != null) {
                                                sentenceModel = buildSentence(lessonDir,
                                                        lessonModel.getCourseId(),
                                                        lessonModel.getUnitId(),
                                                        lessonModel.getId(),
                                                        practiceSentence,
                                                        autoLoadPhrases);
                                                // actId holds the activity's resource_id; the
                                                // sentence's own resource_id is set as the id by
                                                // buildSentence.
                                                sentenceModel.setActId(pbActivity.resource_id);
                                                sentenceModel.setActType(ActType.Practice);
                                                practiceSentences.add(sentenceModel);
                                                // The same SentenceModel instance goes into both
                                                // lists, so changes made to it through the practice
                                                // model are also seen through the quiz model.
                                                quizSentences.add(sentenceModel);
                                            }
                                        }
                                        //practice dialogue
                                        else if (pbActivity.practice_dialogue != null) {
                                            PBLesson.PBDialogue pbPracticeDialogue = pbActivity.practice_dialogue;
                                            if (pbPracticeDialogue.sentences.size() > 0) {
                                                for (PBLesson.PBSentence entity : pbPracticeDialogue.sentences) {
                                                    sentenceModel = buildSentence(lessonDir,
                                                            lessonModel.getCourseId(),
                                                            lessonModel.getUnitId(),
                                                            lessonModel.getId(),
                                                            entity,
                                                            autoLoadPhrases);
                                                    // Every sentence of one dialogue shares that
                                                    // activity's resource_id as its actId.
                                                    sentenceModel.setActId(pbActivity.resource_id);
                                                    sentenceModel.setActType(ActType.Practice);
                                                    practiceDialoguesSentences.add(sentenceModel);
                                                }
                                            }
                                        }
                                        //Quiz 模式下的对话
                                        else if (pbActivity.dialogue != null) {
                                            PBLesson.PBDialogue pbQuizDialogue = pbActivity.dialogue;
                                            if (pbQuizDialogue != null &&
                                                    pbQuizDialogue.sentences.size() > 0) {
                                                for (PBLesson.PBSentence entity : pbQuizDialogue.sentences) {
                                                    sentenceModel = buildSentence(lessonDir,
                                                            lessonModel.getCourseId(),
                                                            lessonModel.getUnitId(),
                                                            lessonModel.getId(),
                                                            entity,
                                                            autoLoadPhrases);
                                                    sentenceModel.setActId(pbActivity.resource_id);
                                                    // Only quiz dialogue sentences are tagged
                                                    // ActType.Dialogue; every other entry built here is
                                                    // tagged Practice.
                                                    sentenceModel.setActType(ActType.Dialogue);
                                                    quizDialoguesSentences.add(sentenceModel);
                                                }
                                            }
                                        }
                                    }
                                    // Appending after the loop places all practice dialogue
                                    // sentences after the teaching and single sentences, whatever
                                    // their position among the activities.
                                    practiceSentences.addAll(practiceDialoguesSentences);
                                    lessonPracticeModel.setSentenceList(practiceSentences);
                                    // Stored progress for this lesson supplies the best scores and
                                    // play time; without it the practice starts with zero scores
                                    // and the current time.
                                    UserActivityModel userActivityModel = UserActivityStore.INSTANCE.findActivity(lessonModel.getId());
                                    int singleSentencesSize = quizSentences.size();
                                    int dialoguePracticeSize = practiceDialoguesSentences.size();
                                    // The score array covers single sentences followed by practice
                                    // dialogue sentences; teaching entries are not counted, so its
                                    // length can be smaller than the practice sentence list.
                                    int scoreSize = singleSentencesSize + dialoguePracticeSize;
                                    int[] bestScore;
                                    if (userActivityModel != null && userActivityModel.getPracticeDialog() != null &&
                                            userActivityModel.getPracticeDialog().getBestScores() != null &&
                                            userActivityModel.getPracticeDialog().getBestScores().length > 0) {
                                        int[] tmp = userActivityModel.getPracticeDialog().getBestScores();
                                        bestScore = tmp;
                                        // A stored array shorter than needed is widened: its
                                        // scores are copied in after the single-sentence slots, at
                                        // most as many as there are dialogue sentences. Example: 3
                                        // single and 4 dialogue sentences give scoreSize 7; a
                                        // stored array of 4 lands in slots 3 to 6 and slots 0 to 2
                                        // stay 0. A stored array of 7 or more is used unchanged.
                                        if (tmp.length < scoreSize) {
                                            bestScore = new int[scoreSize];
                                            System.arraycopy(tmp, 0, bestScore, singleSentencesSize, Math.min(tmp.length, dialoguePracticeSize));
                                        }
                                        lessonPracticeModel.setBestScores(bestScore);
                                        lessonPracticeModel.setPlayedAt(userActivityModel.getPracticeDialog().getPlayedAt());
                                    } else {
                                        bestScore = new int[scoreSize];
                                        lessonPracticeModel.setBestScores(bestScore);
                                        // playedAt is kept in seconds, hence the millisecond clock
                                        // divided by 1000.
                                        lessonPracticeModel.setPlayedAt(System.currentTimeMillis() / 1000);
                                    }
                                    // Quiz order is single sentences first, then quiz dialogue
                                    // sentences.
                                    quizSentences.addAll(quizDialoguesSentences);
                                    lessonQuizModel.setSentenceList(quizSentences);
                                    // The quiz activity id is set only when a quiz dialogue
                                    // exists; it is the actId of its first sentence, which is the
                                    // first dialogue activity's resource_id.
                                    if (quizDialoguesSentences.size() > 0) {
                                        lessonQuizModel.setActivityId(quizDialoguesSentences.get(0).getActId());
                                    }
                                    LessonPracticeQuizModel quizModel = new LessonPracticeQuizModel();
                                    quizModel.setLessonPracticeModel(lessonPracticeModel);
                                    quizModel.setLessonQuizModel(lessonQuizModel);

                                    // Exactly one value is emitted, then completion, so the zip
                                    // below gets a single lesson model to pair.
                                    e.onNext(quizModel);
                                    e.onComplete();
                                } catch (Exception e1) {
                                    // Any failure, including a missing file or a decode error,
                                    // ends this stream with an error instead of escaping from
                                    // subscribe.
                                    e.onError(e1);
                                } finally {
                                    // Close failures are only printed, so they never replace the
                                    // value or error already sent downstream.
                                    if (fileInputStream != null) {
                                        try {
                                            fileInputStream.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                );

        // Created when loadQuizData is called, on the caller's thread; only the
        // getAllUserSentences read waits for subscription.
        final UserSentenceStore userSentenceStore = new UserSentenceStore(lessonModel.getId());

        // Emits the lesson's saved user sentences once and does not signal completion.
        Observable<HashMap<String, UserSentenceModel>> configObservable = Observable
                .create(new ObservableOnSubscribe<HashMap<String, UserSentenceModel>>() {
                    @Override
                    public void subscribe(
                            ObservableEmitter<HashMap<String, UserSentenceModel>> e) {
                        e.onNext(userSentenceStore.getAllUserSentences());
                    }
                });
        // zip pairs the first lesson model with the first user sentence map, so one QuizDataModel
        // results; an error from either source ends the combined stream.
        return Observable.zip(lessonObservable, configObservable,
                new io.reactivex.functions.BiFunction<LessonPracticeQuizModel, HashMap<String, UserSentenceModel>, QuizDataModel>() {
                    @Override
                    public QuizDataModel apply(
                            LessonPracticeQuizModel lessonPracticeQuizModel, HashMap<String, UserSentenceModel> stringUserSentenceModelHashMap)
                            throws Exception {
                        return new QuizDataModel(lessonPracticeQuizModel, stringUserSentenceModelHashMap);
                    }
                })
                .subscribeOn(SchedulerProvider.INSTANCE.io())
                .observeOn(SchedulerProvider.INSTANCE.mainThread());
    }

    /**
     * Maps one protobuf sentence to a SentenceModel, storing subUnitId as the lesson id. Audio and
     * scoring files are found by the sentence resource_id: id s1 in lessonDir /d gives audio
     * /d/s1.mp3 and score model path /d/s1. Phrases are attached only when autoLoadPhrases is true
     * and the sentence has a phrase list; otherwise the phrase list is left unset. actId and
     * actType are not set here, so callers set them afterwards.
     */
    public static SentenceModel buildSentence(String lessonDir,
            String courseId, String unitId, String subUnitId, PBLesson.PBSentence sentence, boolean autoLoadPhrases) {
        SentenceModel sentenceModel = new SentenceModel();

        sentenceModel.setId(sentence.resource_id);
        sentenceModel.setText(sentence.text);
        sentenceModel.setSpokenText(sentence.spoken_text);
        sentenceModel.setTranslatedText(sentence.translated_text);
        sentenceModel.setAvatarFileName(sentence.avatar_filename);
        sentenceModel.setAvatarPath(lessonDir + File.separator + sentenceModel.getAvatarFileName());
        sentenceModel.setIpaText(sentence.text_ipas);
        sentenceModel.setRole(sentence.role);
        sentenceModel.setCourseId(courseId);
        sentenceModel.setUnitId(unitId);
        sentenceModel.setLessonId(subUnitId);

        sentenceModel.setAudioPath(lessonDir + File.separator + String.format("%s.mp3", sentenceModel.getId()));
        sentenceModel.setScoreModelPath(lessonDir + File.separator + sentenceModel.getId());
        if (autoLoadPhrases) {
            if (sentence.phrases != null) {
                List<PhraseModel> phraseEntities = new ArrayList<>();
                for (PBPrepareLesson.PBPhrase phrase : sentence.phrases) {
                    PhraseModel phraseEntity = buildPhrase(lessonDir, phrase);
                    phraseEntities.add(phraseEntity);
                }
                sentenceModel.setPhrases(phraseEntities);
            }
        }

        return sentenceModel;
    }

    /**
     * Decodes a PBPrepareLesson file into one PrepareLessonModel tagged with the lesson's course,
     * unit, id and title. Like loadQuizData, it reads only on subscription, runs on the io
     * scheduler, delivers on the main thread and reports any read or decode failure through
     * onError.
     */
    public static Observable<PrepareLessonModel> loadPrepareLesson(final String filePath,
            final String lessonDir, final LessonModel lessonModel) {
        return Observable.create(new ObservableOnSubscribe<PrepareLessonModel>() {
            @Override
            public void subscribe(ObservableEmitter<PrepareLessonModel> e) {
                FileInputStream fileInputStream = null;

                try {
                    File file = new File(filePath);
                    fileInputStream = new FileInputStream(file);
                    PBPrepareLesson data = PBPrepareLesson.ADAPTER.decode(fileInputStream);
                    // phrases stays null, not empty, when the file has no phrase list, and
                    // PrepareLessonModel receives it that way.
                    List<PhraseModel> phrases = null;
                    if (data.phrases != null) {
                        phrases = new ArrayList<>();
                        for (PBPrepareLesson.PBPhrase phrase : data.phrases) {
                            phrases.add(buildPhrase(lessonDir, phrase));
                        }
                    }

                    e.onNext(new PrepareLessonModel(
                                    data.guide_text,
                                    data.guide_title,
                                    data.picture,
                                    phrases,
                                    data.emphasis_phrases_title,
                                    lessonModel.getCourseId(),
                                    lessonModel.getUnitId(),
                                    lessonModel.getId(),
                                    lessonModel.getTitle()
                            )
                    );
                    e.onComplete();
                } catch (Exception e1) {
                    e.onError(e1);

                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(SchedulerProvider.INSTANCE.io())
                .observeOn(SchedulerProvider.INSTANCE.mainThread());
    }

    /**
     * Resolves the phrase audio file against lessonDir and converts its positions; positions stay
     * null when the protobuf list is null, and an absent audio name gives a path ending in the
     * text null.
     */
    private static PhraseModel buildPhrase(String lessonDir, PBPrepareLesson.PBPhrase phrase) {
        String audioPath = lessonDir + File.separator + phrase.audio_filename;
        List<PositionModel> positionModels = null;
        if (phrase.positions != null) {
            positionModels = new ArrayList<>();
            for (PBPosition position : phrase.positions) {
                positionModels.add(buildPosition(position));
            }
        }
        return new PhraseModel(phrase.resource_id, phrase.text, phrase.translated_text,
                phrase.explain_text, audioPath, positionModels);
    }

    /**
     * Copies start and end as they are, without checking their order or range.
     */
    private static PositionModel buildPosition(PBPosition pbPosition) {
        return new PositionModel(pbPosition.start, pbPosition.end);
    }
}
