/*
 * Fills a recording's metadata model with device, user, business, time and score data, derives a
 * fingerprint and storage path for it, and queues the resulting UserAudioMeta message as a POST
 * request on an IO thread. fillAndUploadAudioMeta fills the model in a fixed order: the business
 * kind and score are set before toUserAudioMeta snapshots the model into the message. fillScore
 * turns the scorer's text output into the nested score messages. writeAudioProto packs the audio
 * bytes with the fingerprint stored by fillAndUploadAudioMeta, so it must run after that method
 * for both records to share one fingerprint.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import android.content.Context;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.lingodarwin.center.config.ApiHost;
import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.DataEvent;
import com.liulishuo.lingodarwin.center.data_event.dolemgo.Score;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.data_event.useraudio.RecordTime;
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudio;
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudioMeta;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest;
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.share.util.EmptySubscriber;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okio.ByteString;

import rx.Observable;
import rx.Subscriber;

public class UserAudioMetaHelper {
    /**
     * Mutates the given model in place and returns that same instance. The queueing runs later on
     * an IO thread, so returning does not mean the request has been queued yet.
     */
    public static UserAudioMetaModel fillAndUploadAudioMeta(Context context, UserAudioMetaModel userAudioMetaModel) {
        // getRecordDuration is in seconds, while setRecordDuration takes milliseconds (it divides
        // by 1000), so 180 * 1000 caps the stored value at 180 seconds.
        if (userAudioMetaModel.getRecordDuration() > 180) {
            userAudioMetaModel.setRecordDuration(180 * 1000);
        }
        // The logged-in user's login id is used twice: as the model's userLogin and as a segment
        // of the storage path built below.
        long user_id = ServiceLocator.getService(LoginAndRegisterApi.class).getUser().getLogin();
        userAudioMetaModel.setAppId(AppId.Kind.DARWIN);
        userAudioMetaModel.setAppVersion(ContextHelper.getAppVersion(context));
        userAudioMetaModel.setDeviceId(ContextHelper.getDeviceId(context));
        userAudioMetaModel.setOsVersion(ContextHelper.getOsVersion());
        userAudioMetaModel.setUserLogin(user_id);
        // The first non-null business section in this chain decides the kind, so the order
        // matters: a model holding both a core course and a word book is typed CORE_COURSE. With
        // no section set, the kind is INVALID. toUserAudioMeta still copies every section, not
        // only the one chosen here.
        if (userAudioMetaModel.getAudioCourse() != null) {
            userAudioMetaModel.setType(Business.Kind.AUDIO_COURSE);
        } else if (userAudioMetaModel.getVideoCourse() != null) {
            userAudioMetaModel.setType(Business.Kind.VIDEO_COURSE);
        } else if (userAudioMetaModel.getCoreCourse() != null) {
            userAudioMetaModel.setType(Business.Kind.CORE_COURSE);
        } else if (userAudioMetaModel.getPlacementTest() != null) {
            userAudioMetaModel.setType(Business.Kind.PLACMENT_TEST);
        } else if (userAudioMetaModel.getPronco() != null) {
            userAudioMetaModel.setType(Business.Kind.PRONCO);
        } else if (userAudioMetaModel.getWordbook() != null) {
            userAudioMetaModel.setType(Business.Kind.WORD_BOOK);
        } else if (userAudioMetaModel.getPronCoach() != null) {
            userAudioMetaModel.setType(Business.Kind.PRON_COACH);
        } else if (userAudioMetaModel.getLevelTest() != null) {
            userAudioMetaModel.setType(Business.Kind.LEVEL_TEST);
        } else if (userAudioMetaModel.getGlossary() != null) {
            userAudioMetaModel.setType(Business.Kind.GLOSSARY);
        } else if (userAudioMetaModel.getBellCourseAudio() != null) {
            userAudioMetaModel.setType(Business.Kind.BELL_COURSE);
        } else if (userAudioMetaModel.getConversation() != null) {
            userAudioMetaModel.setType(Business.Kind.ONLINE_CONVERSATION);
        } else {
            userAudioMetaModel.setType(Business.Kind.INVALID);
        }
        // The second RecordTime argument is the value from getTimestampMillis multiplied by 1000;
        // for example, 1,500 becomes 1,500,000.
        userAudioMetaModel.setRecordTime(
                new RecordTime(DateTimeHelper.getTimezoneOffset(), DateTimeHelper.getTimestampMillis() * 1000));
        // Must run before toUserAudioMeta below, because the message builder reads the score that
        // fillScore stores on the model.
        fillScore(userAudioMetaModel);

        // Hashing a fresh random UUID gives each call its own fingerprint. It is stored on the
        // model, embedded in the storage path, and later written into the UserAudio message by
        // writeAudioProto.
        long fingerPrint = FingerPrintHelper.hash(UUID.randomUUID().toString().getBytes()).longValue();
        userAudioMetaModel.setFingerPrint(fingerPrint);
        Date now = new Date(System.currentTimeMillis());
        // For a recording at 14:03:25 the first segment is 523041, giving a name of the form
        // 523041_<yyMMdd>_<login>_<fingerprint>.android.pb. Both formatters use the device's
        // default time zone.
        String s3PathName = String.format("%s_%s_%s_%s.%s.pb",
                // time of day, reversed
                new StringBuffer(new SimpleDateFormat("HHmmss").format(now)).reverse().toString()
                , new SimpleDateFormat("yyMMdd").format(now)
                , user_id, fingerPrint, "android");
        userAudioMetaModel.setUaToS3Uri("oss://" + ApiHost.getOssHost() + "/" + s3PathName.replace("_", "/"));
        userAudioMetaModel.setS3PathName(s3PathName);
        // The message is built once, before the asynchronous block, so setter calls made on the
        // model after this method returns do not change the queued body.
        final UserAudioMeta userAudioMeta = toUserAudioMeta(userAudioMetaModel);
        // The request is only handed to DirtyBodyManager here, not sent. Each call generates a new
        // random resource id, and setWithAudio(true) sets the flag that the quiz helper's request
        // leaves unset. EmptySubscriber just starts the work on Schedulers2.io().
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DirtyBodyRequest request = new DirtyBodyRequest();
                request.setName("UserAudioMeta");
                request.setBody(userAudioMeta);
                request.setMethod(HttpMethod.POST);
                request.setWithAudio(true);
                request.setResourceId(UUID.randomUUID().toString());
                request.setType(DataEvent.Kind.RECORD_AUDIO.toString());
                DirtyBodyManager.getInstance().add(request);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers2.io()).subscribe(new EmptySubscriber());
        return userAudioMetaModel;
    }

    /**
     * Packs the recorded audio file, the model's fingerprint, its audio content type and the raw
     * scorer output into a UserAudio message, then encodes it to featPath. Any IOException from
     * reading, opening or encoding is printed and swallowed, so callers get no failure signal.
     */
    public static void writeAudioProto(UserAudioMetaModel userAudioMetaModel, String featPath) {
        try {
            long fingerPrint = userAudioMetaModel.getFingerPrint();
            ByteString audio_data = ByteString.of(FileUtil.readBytes(userAudioMetaModel.getAudioFilePath()));
            String scorer_output = userAudioMetaModel.getScorerOutput();
            UserAudio userAudio = new UserAudio(fingerPrint, audio_data, UserAudio.ContentType.fromValue((userAudioMetaModel.getAudioContentType())), scorer_output);
            FileOutputStream fileOutputStream = new FileOutputStream(featPath);
            // The stream is closed even if encoding throws. In that case the exception skips the
            // delete below, so the source audio file is kept.
            try {
                UserAudio.ADAPTER.encode(fileOutputStream, userAudio);
            } finally {
                fileOutputStream.close();
            }
            // The source audio is removed only after the encoded file has been written and closed.
            FileUtil.delete(userAudioMetaModel.getAudioFilePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the model field by field into a UserAudioMeta without deriving anything. Kind,
     * fingerprint, score and record time are whatever was set before the call, and
     * getRecordDuration feeds duration_sec.
     */
    public static UserAudioMeta toUserAudioMeta(UserAudioMetaModel userAudioMetaModel) {
        return new UserAudioMeta.Builder()
                .fingerprint(userAudioMetaModel.getFingerPrint())
                .app_id(userAudioMetaModel.getAppId())
                .kind(userAudioMetaModel.getType())
                .user_login(userAudioMetaModel.getUserLogin())
                .device_id(userAudioMetaModel.getDeviceId())
                .os_version(userAudioMetaModel.getOsVersion())
                .app_version(userAudioMetaModel.getAppVersion())
                .spoken_text(userAudioMetaModel.getSpokenText())
                .score(userAudioMetaModel.getScore())
                .record_time(userAudioMetaModel.getRecordTime())
                .core_course(userAudioMetaModel.getCoreCourse())
                .pronco(userAudioMetaModel.getPronco())
                .audio_course(userAudioMetaModel.getAudioCourse())
                .video_course(userAudioMetaModel.getVideoCourse())
                .word_book(userAudioMetaModel.getWordbook())
                .pron_coach(userAudioMetaModel.getPronCoach())
                .placement_test(userAudioMetaModel.getPlacementTest())
                .level_test(userAudioMetaModel.getLevelTest())
                .glossary(userAudioMetaModel.getGlossary())
                .ua_s3_uri(userAudioMetaModel.getUaToS3Uri())
                .duration_sec(userAudioMetaModel.getRecordDuration())
                .user_id(userAudioMetaModel.getUserId())
                .bell_course(userAudioMetaModel.getBellCourseAudio())
                .online_conversation(userAudioMetaModel.getConversation())
                .build();
    }

    /**
     * Parses the scorer output and, when it has a word array, builds a detailed score and stores
     * it on the model wrapped in a 100-point score. If parsing yields null or no word array, the
     * model's existing score is left as it was, and toUserAudioMeta copies that value.
     */
    private static void fillScore(UserAudioMetaModel userAudioMetaModel) {
        String scorer_output = userAudioMetaModel.getScorerOutput();
        SentenceInfoModel infoModel = SentenceScoreParser.parseSentenceInfo(scorer_output);
        if (infoModel == null || infoModel.getWords() == null)
            return;
        String version = infoModel.getVersion();
        String locale = infoModel.getLocale();
        String am_version = infoModel.getAmVersion();
        String sm_version = infoModel.getSmVersion();
        String snr = infoModel.getSnr();
        String sil_prob = infoModel.getSilProb();
        float overall = (float) infoModel.getOverall();
        float pronunciation = (float) infoModel.getPronunciation();
        float tempo = (float) infoModel.getTempo();
        float stress = (float) infoModel.getStress();
        float intonation = (float) infoModel.getIntonation();
        float accuracy = (float) infoModel.getAccuracy();
        float infoModelIntegrity = (float) infoModel.getIntegrity();
        float confidence = (float) infoModel.getConfidence();
        float fluency = (float) infoModel.getFluency();
        float avgkws = infoModel.getAvgkws();
        WordInfo[] words = infoModel.getWords();
        int wordCount = words.length;
        List<Score.WordScore> wordScoreList = new ArrayList<>();
        // Builds one WordScore per parsed word, in the parser's order. An empty, non-null array
        // still produces a Score with an empty word list.
        for (int i = 0; i < wordCount; i++) {
            String word = words[i].getWord();
            float wordOverall = (float) words[i].getScores().getOverall();
            float wordpronunciation = (float) words[i].getScores().getPronunciation();
            float wordRawScore = (float) words[i].getScores().getRawscore();
            float wordStress = (float) words[i].getScores().getStress();
            float wordTempo = (float) words[i].getScores().getTempo();
            float wordIntonation = (float) words[i].getScores().getIntonation();
            float wordTone = (float) words[i].getScores().getTone();
            Score.WordScoreDetail wordScoreDetail = new Score.WordScoreDetail(wordOverall, wordpronunciation, wordRawScore, wordStress, wordTempo, wordIntonation, wordTone);
            Score.WordScore wordScore = new Score.WordScore(word, wordScoreDetail);
            wordScoreList.add(wordScore);
        }
        Score score = new Score.Builder()
                .version(version)
                .locale(locale)
                .am_version(am_version)
                .sm_version(sm_version)
                .snr(snr)
                .sil_prob(sil_prob)
                .overall(overall)
                .pronunciation(pronunciation)
                .avgkws(avgkws)
                .tempo(tempo)
                .stress(stress)
                .intonation(intonation)
                .accuracy(accuracy)
                .integrity(infoModelIntegrity)
                .confidence(confidence)
                .fluency(fluency)
                .words(wordScoreList)
                .build();
        // The error code parsed from the same scorer output is passed as the wrapper's third
        // argument, after the SCALE_100 kind and the model's numeric score and before the detailed
        // Score.
        int progressRate = SentenceScoreParser.parseErrorCode(scorer_output);
        // Two Score types meet here: the imported dolemgo Score holds the detailed breakdown, and
        // the fully qualified useraudio Score wraps it for the message.
        com.liulishuo.lingodarwin.center.data_event.useraudio.Score useraudioScore =
                new com.liulishuo.lingodarwin.center.data_event.useraudio.Score(com.liulishuo.lingodarwin.center.data_event.useraudio.Score.Kind.SCALE_100,
                        userAudioMetaModel.getScoreNum(), progressRate, score);
        userAudioMetaModel.setScore(useraudioScore);
    }
}
