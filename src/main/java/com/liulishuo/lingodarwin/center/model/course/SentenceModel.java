/*
 * Holds one sentence of course content (its texts, identifiers, file names, paths, durations, act
 * type and phrases) as a mutable bean that can move between Android components as a Parcel or be
 * written with Java serialization. Callers fill it through setters. writeToParcel flattens the
 * fields in a fixed order, and the protected Parcel constructor reads them back in that same
 * order. CREATOR is the entry point Android uses to rebuild instances. Most string fields start as
 * empty strings, so an unset value reads as "", but values restored from a Parcel are whatever was
 * written, null included.
 */
package com.liulishuo.lingodarwin.center.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SentenceModel implements Parcelable, Serializable {

    private String id = "";
    private String text = "";
    private String spokenText = "";

    /**
     * Leaves every field at its declared default: empty strings, zero durations, ActType.UnKnow,
     * and null for translatedText and phrases.
     */
    public SentenceModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getIpaText() {
        return ipaText;
    }

    public void setIpaText(String ipaText) {
        this.ipaText = ipaText;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPbTips() {
        return pbTips;
    }

    public void setPbTips(String pbTips) {
        this.pbTips = pbTips;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getTeachingAudioName() {
        return teachingAudioName;
    }

    public void setTeachingAudioName(String teachingAudioName) {
        this.teachingAudioName = teachingAudioName;
    }

    public String getTeachingText() {
        return teachingText;
    }

    public void setTeachingText(String teachingText) {
        this.teachingText = teachingText;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    /**
     * Has no initializer, so translatedText starts as null while the string fields around it start
     * as empty strings; readers of a fresh instance must handle null here.
     */
    private String translatedText;
    private String ipaText = "";
    private String role = "";
    private String pbTips = "";
    private String resourceId = "";
    private String avatarFileName = "";
    private String videoName = "";
    private String teachingAudioName = "";
    private String teachingText = "";
    private String pictureName = "";
    private String courseId = "";
    private String unitId = "";
    private String lessonId = "";
    private String actId = "";
    private String audioPath = "";
    private String avatarPath = "";
    private String videoPath = "";
    private String teachingAudioPath = "";
    private String picturePath = "";
    private String videoCoverPath = "";
    private String scoreModelPath = "";
    /**
     * Both durations are plain ints copied through the Parcel unchanged, and 0 is what a model
     * never given one reports.
     */
    private int videoDuration = 0;
    private int audioDuration = 0;
    private String videoCoverName = "";
    /**
     * Starts as ActType.UnKnow, but a Parcel that carried a null actType restores null, so
     * getActType can return null after unparcelling.
     */
    private ActType actType = ActType.UnKnow;
    /**
     * Null until setPhrases is called; its elements go through PhraseModel's CREATOR when
     * parcelled, so they must be PhraseModel instances that write themselves as typed Parcelables.
     */
    private List<PhraseModel> phrases;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public ActType getActType() {
        return actType;
    }

    public void setActType(ActType actType) {
        this.actType = actType;
    }

    public String getScoreModelPath() {
        return scoreModelPath;
    }

    public void setScoreModelPath(String scoreModelPath) {
        this.scoreModelPath = scoreModelPath;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getVideoCoverName() {
        return videoCoverName;
    }

    public void setVideoCoverName(String videoCoverName) {
        this.videoCoverName = videoCoverName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTeachingAudioPath() {
        return teachingAudioPath;
    }

    public void setTeachingAudioPath(String teachingAudioPath) {
        this.teachingAudioPath = teachingAudioPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * model.
     */
    public List<PhraseModel> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<PhraseModel> phrases) {
        this.phrases = phrases;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout: the Parcel constructor must read the
        // same fields, with the same types, in exactly this order, or every later value lands in
        // the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.spokenText);
        dest.writeString(this.translatedText);
        dest.writeString(this.ipaText);
        dest.writeString(this.role);
        dest.writeString(this.pbTips);
        dest.writeString(this.resourceId);
        dest.writeString(this.avatarFileName);
        dest.writeString(this.videoName);
        dest.writeString(this.teachingAudioName);
        dest.writeString(this.teachingText);
        dest.writeString(this.pictureName);
        dest.writeString(this.courseId);
        dest.writeString(this.unitId);
        dest.writeString(this.lessonId);
        dest.writeString(this.actId);
        dest.writeString(this.audioPath);
        dest.writeString(this.avatarPath);
        dest.writeString(this.videoPath);
        dest.writeString(this.teachingAudioPath);
        dest.writeString(this.picturePath);
        dest.writeString(this.videoCoverPath);
        dest.writeString(this.scoreModelPath);
        dest.writeInt(this.videoDuration);
        dest.writeInt(this.audioDuration);
        dest.writeString(this.videoCoverName);
        // The enum goes out as its ordinal, with -1 standing for null; a constant at ordinal 2 is
        // written as 2 and read back as ActType.values()[2], so writer and reader must share the
        // same constant order.
        dest.writeInt(this.actType == null ? -1 : this.actType.ordinal());
        // writeTypedList records the size and then each element, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.phrases);
    }

    /**
     * Rebuilds a model from a Parcel filled by writeToParcel; each read replaces the field
     * default, so a string written as null comes back null rather than empty.
     */
    protected SentenceModel(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.spokenText = in.readString();
        this.translatedText = in.readString();
        this.ipaText = in.readString();
        this.role = in.readString();
        this.pbTips = in.readString();
        this.resourceId = in.readString();
        this.avatarFileName = in.readString();
        this.videoName = in.readString();
        this.teachingAudioName = in.readString();
        this.teachingText = in.readString();
        this.pictureName = in.readString();
        this.courseId = in.readString();
        this.unitId = in.readString();
        this.lessonId = in.readString();
        this.actId = in.readString();
        this.audioPath = in.readString();
        this.avatarPath = in.readString();
        this.videoPath = in.readString();
        this.teachingAudioPath = in.readString();
        this.picturePath = in.readString();
        this.videoCoverPath = in.readString();
        this.scoreModelPath = in.readString();
        this.videoDuration = in.readInt();
        this.audioDuration = in.readInt();
        this.videoCoverName = in.readString();
        int tmpActType = in.readInt();
        // -1 restores null; any other number indexes ActType.values(), so a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        this.actType = tmpActType == -1 ? null : ActType.values()[tmpActType];
        // Always yields a new ArrayList (or null), whatever List type was stored before
        // parcelling.
        this.phrases = in.createTypedArrayList(PhraseModel.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to size arrays when it
     * unparcels several.
     */
    public static final Creator<SentenceModel> CREATOR = new Creator<SentenceModel>() {
        @Override
        public SentenceModel createFromParcel(Parcel source) {
            return new SentenceModel(source);
        }

        @Override
        public SentenceModel[] newArray(int size) {
            return new SentenceModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field except phrases, so two models that differ only in their phrases print
        // the same text.
        return "SentenceModel{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", spokenText='" + spokenText + '\'' +
                ", translatedText='" + translatedText + '\'' +
                ", ipaText='" + ipaText + '\'' +
                ", role='" + role + '\'' +
                ", pbTips='" + pbTips + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", avatarFileName='" + avatarFileName + '\'' +
                ", videoName='" + videoName + '\'' +
                ", teachingAudioName='" + teachingAudioName + '\'' +
                ", teachingText='" + teachingText + '\'' +
                ", pictureName='" + pictureName + '\'' +
                ", courseId='" + courseId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", actId='" + actId + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", avatarPath='" + avatarPath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", teachingAudioPath='" + teachingAudioPath + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", videoCoverPath='" + videoCoverPath + '\'' +
                ", scoreModelPath='" + scoreModelPath + '\'' +
                ", videoDuration=" + videoDuration +
                ", audioDuration=" + audioDuration +
                ", videoCoverName='" + videoCoverName + '\'' +
                ", actType=" + actType +
                '}';
    }
}
