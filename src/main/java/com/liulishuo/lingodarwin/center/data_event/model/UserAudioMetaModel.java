/*
 * Carries the metadata for one user audio recording as a mutable bean. It holds account and device
 * identifiers, the spoken text, score and timing objects, a set of nested section objects, storage
 * paths, scorer output and an audio content-type code. Callers fill it through plain setters, and
 * it moves between components as an Android Parcelable. writeToParcel flattens every field in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must always change together.
 */
package com.liulishuo.lingodarwin.center.data_event.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation;
import com.liulishuo.lingodarwin.center.data_event.PronCoach;
import com.liulishuo.lingodarwin.center.data_event.VideoCourse;
import com.liulishuo.lingodarwin.center.data_event.WordBook;
import com.liulishuo.lingodarwin.center.data_event.useraudio.BellCourseAudio;
import com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio;
import com.liulishuo.lingodarwin.center.data_event.useraudio.Glossary;
import com.liulishuo.lingodarwin.center.data_event.useraudio.LevelTest;
import com.liulishuo.lingodarwin.center.data_event.useraudio.PlacementTest;
import com.liulishuo.lingodarwin.center.data_event.useraudio.Pronco;
import com.liulishuo.lingodarwin.center.data_event.useraudio.RecordTime;
import com.liulishuo.lingodarwin.center.data_event.useraudio.Score;
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudio;

/**
 * All fields start null or zero except audioContentType. Nothing here checks that any particular
 * section is set, so any mix of the nested objects may be null when the model is parcelled.
 */
public class UserAudioMetaModel implements Parcelable {
    /**
     * Stays 0 until setFingerPrint is called; it is the first value written to and read from the
     * parcel.
     */
    private long fingerPrint = 0L;

    /**
     * Null is allowed: writeToParcel encodes a null kind as -1, and the Parcel constructor turns
     * -1 back into null.
     */
    private AppId.Kind appId;

    /**
     * Uses the same -1-for-null encoding as appId.
     */
    private Business.Kind type;

    /**
     * This is a primitive long, so it reads as 0 rather than null when never set, even though its
     * accessors use the boxed Long type.
     */
    private long userId;

    private long userLogin = 0L;

    private String deviceId;
    private String osVersion;

    private String appVersion;
    private String spokenText;
    private Score score;
    private RecordTime recordTime;
    private CoreCourseAudio coreCourse;
    private Pronco pronco;
    private AudioCourse audioCourse;
    private VideoCourse videoCourse;
    private WordBook wordbook;
    private PronCoach pronCoach;
    private OnlineConversation conversation;
    private PlacementTest placementTest;
    private LevelTest levelTest;
    private Glossary glossary;
    private String uaToS3Uri;
    /**
     * Holds the value given to setRecordDuration divided by 1000, not the raw argument. It is
     * parcelled as is, so the division happens only once.
     */
    private float recordDuration = 0.0F;
    private String audioFilePath;
    private String scorerOutput;
    private int scoreNum;
    private String s3PathName;
    private BellCourseAudio bellCourseAudio;
    /**
     * Starts as the integer code of UserAudio.ContentType.FLAC and is stored as a plain int, so
     * setAudioContentType accepts any int without checking that it matches a ContentType.
     */
    private int audioContentType = UserAudio.ContentType.FLAC.getValue();

    public UserAudioMetaModel() {
    }

    public void setAudioContentType(int audioContentType) {
        this.audioContentType = audioContentType;
    }

    public int getAudioContentType() {
        return audioContentType;
    }

    public long getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(long fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public long getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(long userLogin) {
        this.userLogin = userLogin;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public RecordTime getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(RecordTime recordTime) {
        this.recordTime = recordTime;
    }

    public CoreCourseAudio getCoreCourse() {
        return coreCourse;
    }

    public void setCoreCourse(CoreCourseAudio coreCourse) {
        this.coreCourse = coreCourse;
    }

    public Pronco getPronco() {
        return pronco;
    }

    public void setPronco(Pronco pronco) {
        this.pronco = pronco;
    }

    public AudioCourse getAudioCourse() {
        return audioCourse;
    }

    public void setAudioCourse(AudioCourse audioCourse) {
        this.audioCourse = audioCourse;
    }

    public VideoCourse getVideoCourse() {
        return videoCourse;
    }

    public void setVideoCourse(VideoCourse videoCourse) {
        this.videoCourse = videoCourse;
    }

    public WordBook getWordbook() {
        return wordbook;
    }

    public void setWordbook(WordBook wordbook) {
        this.wordbook = wordbook;
    }

    public PronCoach getPronCoach() {
        return pronCoach;
    }

    public void setPronCoach(PronCoach pronCoach) {
        this.pronCoach = pronCoach;
    }

    public PlacementTest getPlacementTest() {
        return placementTest;
    }

    public void setPlacementTest(PlacementTest placementTest) {
        this.placementTest = placementTest;
    }

    public String getUaToS3Uri() {
        return uaToS3Uri;
    }

    public void setUaToS3Uri(String uaToS3Uri) {
        this.uaToS3Uri = uaToS3Uri;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setBellCourseAudio(BellCourseAudio bellCourseAudio) {
        this.bellCourseAudio = bellCourseAudio;
    }

    public BellCourseAudio getBellCourseAudio() {
        return bellCourseAudio;
    }

    public String getScorerOutput() {
        return scorerOutput;
    }

    public void setScorerOutput(String scorerOutput) {
        this.scorerOutput = scorerOutput;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public float getRecordDuration() {
        return recordDuration;
    }

    /**
     * Divides by 1000 before storing, so setRecordDuration(2500) makes getRecordDuration() return
     * 2.5. Float division keeps the fraction, and feeding the getter's result back into this
     * setter shrinks it a further thousandfold.
     */
    public void setRecordDuration(float duration) {
        this.recordDuration = duration / 1000;
    }

    public LevelTest getLevelTest() {
        return levelTest;
    }

    public void setLevelTest(LevelTest levelTest) {
        this.levelTest = levelTest;
    }

    public Glossary getGlossary() {
        return glossary;
    }

    public void setGlossary(Glossary glossary) {
        this.glossary = glossary;
    }

    public OnlineConversation getConversation() {
        return conversation;
    }

    public void setConversation(OnlineConversation conversation) {
        this.conversation = conversation;
    }

    public String getS3PathName() {
        return s3PathName;
    }

    public void setS3PathName(String s3PathName) {
        this.s3PathName = s3PathName;
    }

    public Business.Kind getType() {
        return type;
    }

    public void setType(Business.Kind type) {
        this.type = type;
    }

    public AppId.Kind getAppId() {
        return appId;
    }

    public void setAppId(AppId.Kind appId) {
        this.appId = appId;
    }

    /**
     * Boxes the primitive field on return, so the result is never null; an unset id comes back as
     * 0.
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Each read must come in exactly
     * the order, and with the same type, as the matching write, because a Parcel carries no field
     * names and one misplaced read shifts all later values.
     */
    protected UserAudioMetaModel(Parcel in) {
        this.fingerPrint = in.readLong();
        // An enum arrives as its ordinal, with -1 meaning null; for example, 2 becomes
        // AppId.Kind.values()[2]. Any other value outside the range of values() throws
        // ArrayIndexOutOfBoundsException, and the mapping holds only while writer and reader share
        // the same enum declaration order.
        int tmpAppId = in.readInt();
        this.appId = tmpAppId == -1 ? null : AppId.Kind.values()[tmpAppId];
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Business.Kind.values()[tmpType];
        this.userLogin = in.readLong();
        this.deviceId = in.readString();
        this.osVersion = in.readString();
        this.appVersion = in.readString();
        this.spokenText = in.readString();
        // Each nested section is read back through Java serialization and cast to its declared
        // type; a null written by writeSerializable comes back as null.
        this.score = (Score) in.readSerializable();
        this.recordTime = (RecordTime) in.readSerializable();
        this.coreCourse = (CoreCourseAudio) in.readSerializable();
        this.pronco = (Pronco) in.readSerializable();
        this.audioCourse = (AudioCourse) in.readSerializable();
        this.videoCourse = (VideoCourse) in.readSerializable();
        this.wordbook = (WordBook) in.readSerializable();
        this.pronCoach = (PronCoach) in.readSerializable();
        this.conversation = (OnlineConversation) in.readSerializable();
        this.placementTest = (PlacementTest) in.readSerializable();
        this.levelTest = (LevelTest) in.readSerializable();
        this.glossary = (Glossary) in.readSerializable();
        this.uaToS3Uri = in.readString();
        this.recordDuration = in.readFloat();
        this.audioFilePath = in.readString();
        this.scorerOutput = in.readString();
        this.scoreNum = in.readInt();
        this.s3PathName = in.readString();
        // userId is read here, after s3PathName, rather than beside the other identifiers, because
        // this is where writeToParcel puts it.
        this.userId = in.readLong();
        this.bellCourseAudio = (BellCourseAudio) in.readSerializable();
        // The content-type code is the last value in the layout, so a field appended to
        // writeToParcel needs its read added after this one.
        this.audioContentType = in.readInt();
    }

    /**
     * Flattens the fields in the fixed order the Parcel constructor expects; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fingerPrint);
        // Writes -1 for a null kind and the ordinal otherwise, the encoding that the constructor's
        // values() lookup reverses.
        dest.writeInt(this.appId == null ? -1 : this.appId.ordinal());
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.userLogin);
        dest.writeString(this.deviceId);
        dest.writeString(this.osVersion);
        dest.writeString(this.appVersion);
        dest.writeString(this.spokenText);
        // Nested sections go through Java serialization, which writes their whole object graph.
        // Their types must be Serializable for these calls to compile.
        dest.writeSerializable(this.score);
        dest.writeSerializable(this.recordTime);
        dest.writeSerializable(this.coreCourse);
        dest.writeSerializable(this.pronco);
        dest.writeSerializable(this.audioCourse);
        dest.writeSerializable(this.videoCourse);
        dest.writeSerializable(this.wordbook);
        dest.writeSerializable(this.pronCoach);
        dest.writeSerializable(this.conversation);
        dest.writeSerializable(this.placementTest);
        dest.writeSerializable(this.levelTest);
        dest.writeSerializable(this.glossary);
        dest.writeString(this.uaToS3Uri);
        dest.writeFloat(this.recordDuration);
        dest.writeString(this.audioFilePath);
        dest.writeString(this.scorerOutput);
        dest.writeInt(this.scoreNum);
        dest.writeString(this.s3PathName);
        // Written out of declaration order, after s3PathName; the constructor reads it at the same
        // position.
        dest.writeLong(this.userId);
        dest.writeSerializable(this.bellCourseAudio);
        dest.writeInt(this.audioContentType);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this public static CREATOR field by name to rebuild instances, and
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<UserAudioMetaModel> CREATOR = new Parcelable.Creator<UserAudioMetaModel>() {
        @Override
        public UserAudioMetaModel createFromParcel(Parcel source) {
            return new UserAudioMetaModel(source);
        }

        @Override
        public UserAudioMetaModel[] newArray(int size) {
            // Supplies a typed array of nulls for parcelled arrays of this model.
            return new UserAudioMetaModel[size];
        }
    };
}
