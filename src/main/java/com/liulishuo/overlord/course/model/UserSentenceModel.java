/*
 * Extends the shared sentence model with one user's attempt at that sentence: total and fake
 * scores, detailed score text, the recorded file, per-word scores, duration, psversion, a keyword
 * average, the lowest-phone status, keyword models and sentence info. In both parcel directions
 * the parent handles its fields first through super, then this class's fields follow in a fixed
 * order, so the read and write sides must change together. setSentence fills the parent's sentence
 * fields from another SentenceModel and leaves every attempt field unchanged.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;

import java.io.Serializable;
import java.util.List;

public class UserSentenceModel extends SentenceModel
        implements Parcelable, Serializable {

    /**
     * A fixed id keeps Java serialization matching across builds, but it also means a change in
     * field layout is not detected, so such changes need care.
     */
    private static final long serialVersionUID = 1L;

    private int score = 0;
    private int fakeScore = 0; //伪造分数
    private String detailedScore = "";
    private String userAudioFile = "";
    /**
     * No default, so this is null until it is set or read from a parcel; writeIntArray and
     * createIntArray carry a null through as null.
     */
    private int[] wordScores;
    private long duration = 0;
    private String psversion = "";
    /**
     * Starts at -100, not 0, so code reading it must not treat 0 as the unset value.
     */
    private int keywordsAvg = -100;
    //录音结束(停靠)时，低于80分的单词的状态；0——全部大于80分；1——最低分小于80大于60分；2最低小于60分
    private int lowestPhoneStatus = 0;
    private List<KeywordModel> keywordModels;//判分平台参数
    private SentenceInfoModel sentenceInfoModel;// 推荐资源接口参数

    /**
     * Relies on the field defaults and on the parent's no-arg constructor.
     */
    public UserSentenceModel() {
    }

    protected UserSentenceModel(Parcel in) {
        // Must stay the first call so the parent reads exactly what super.writeToParcel wrote
        // before this class's fields.
        super(in);
        this.score = in.readInt();
        this.fakeScore = in.readInt();
        this.detailedScore = in.readString();
        this.userAudioFile = in.readString();
        this.wordScores = in.createIntArray();
        this.duration = in.readLong();
        this.psversion = in.readString();
        this.keywordsAvg = in.readInt();
        this.lowestPhoneStatus = in.readInt();
        // Each element is rebuilt with KeywordModel.CREATOR; a null list written by writeTypedList
        // comes back as null.
        this.keywordModels = in.createTypedArrayList(KeywordModel.CREATOR);
        // Uses SentenceInfoModel's own class loader so the nested parcelable can be created; a
        // null written comes back as null.
        this.sentenceInfoModel = in.readParcelable(SentenceInfoModel.class.getClassLoader());
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public int getFakeScore() {
        return fakeScore;
    }

    public void setFakeScore(int fakeScore) {
        this.fakeScore = fakeScore;
    }

    public String getDetailedScore() {
        return detailedScore;
    }

    public void setDetailedScore(String detailedScore) {
        this.detailedScore = detailedScore;
    }

    public String getUserAudioFile() {
        return userAudioFile;
    }

    public void setUserAudioFile(String userAudioFile) {
        this.userAudioFile = userAudioFile;
    }

    public int[] getWordScores() {
        return wordScores;
    }

    public void setWordScores(int[] wordScores) {
        this.wordScores = wordScores;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPsversion() {
        return psversion;
    }

    public void setPsversion(String psversion) {
        this.psversion = psversion;
    }

    public int getKeywordsAvg() {
        return keywordsAvg;
    }

    public int getLowestPhoneStatus() {
        return lowestPhoneStatus;
    }

    public void setLowestPhoneStatus(int lowestPhoneStatus) {
        this.lowestPhoneStatus = lowestPhoneStatus;
    }

    public void setKeywordsAvg(int keywordsAvg) {
        this.keywordsAvg = keywordsAvg;
    }

    public SentenceInfoModel getSentenceInfoModel() {
        return sentenceInfoModel;
    }

    public void setSentenceInfoModel(SentenceInfoModel sentenceInfoModel) {
        this.sentenceInfoModel = sentenceInfoModel;
    }

    /**
     * 设置句子属性
     */
    public void setSentence(SentenceModel mSentence) {
        // Every value comes from a getter on mSentence, so a null argument throws
        // NullPointerException before any field changes. Score, audio file, word scores and the
        // other attempt fields keep their current values.
        setId(mSentence.getId());
        setCourseId(mSentence.getCourseId());
        setUnitId(mSentence.getUnitId());
        setLessonId(mSentence.getLessonId());
        setActId(mSentence.getActId());
        setActType(mSentence.getActType());
        setAvatarFileName(mSentence.getAvatarFileName());
        setSpokenText(mSentence.getSpokenText());
        setText(mSentence.getText());
        setTranslatedText(mSentence.getTranslatedText());
        setRole(mSentence.getRole());
        setResourceId(mSentence.getResourceId());
        setAudioPath(mSentence.getAudioPath());
        setPhrases(mSentence.getPhrases());
    }

    public List<KeywordModel> getKeywordModels() {
        return keywordModels;
    }

    public void setKeywordModels(List<KeywordModel> keywordModels) {
        this.keywordModels = keywordModels;
    }


    /**
     * This subclass's creator; createFromParcel runs the protected constructor, which chains to
     * the parent's Parcel constructor.
     */
    public static final Creator<UserSentenceModel> CREATOR = new Creator<UserSentenceModel>() {
        @Override
        public UserSentenceModel createFromParcel(Parcel source) {
            return new UserSentenceModel(source);
        }

        @Override
        public UserSentenceModel[] newArray(int size) {
            return new UserSentenceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first so the parent's fields are written at the start of the parcel, matching
        // super(in) on the read side.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.fakeScore);
        dest.writeString(this.detailedScore);
        dest.writeString(this.userAudioFile);
        dest.writeIntArray(this.wordScores);
        dest.writeLong(this.duration);
        dest.writeString(this.psversion);
        dest.writeInt(this.keywordsAvg);
        dest.writeInt(this.lowestPhoneStatus);
        // Writes each keyword through its own parcel form, then sentenceInfoModel, in the order
        // the constructor reads them.
        dest.writeTypedList(this.keywordModels);
        dest.writeParcelable(this.sentenceInfoModel, flags);
    }
}
