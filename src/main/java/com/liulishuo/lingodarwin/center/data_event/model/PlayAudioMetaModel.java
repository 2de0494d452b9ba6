/*
 * Holds the metadata of one audio playback: what was played, in which business section, for how
 * long, by which user and device, and when. Besides getters and setters it implements Parcelable,
 * so writeToParcel and the Parcel constructor must handle the same fields in the same order. Enums
 * travel as their ordinal, with -1 for null, and the section and time objects travel as
 * Serializable values.
 */
package com.liulishuo.lingodarwin.center.data_event.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.PronCoach;
import com.liulishuo.lingodarwin.center.data_event.VideoCourse;
import com.liulishuo.lingodarwin.center.data_event.WordBook;

public class PlayAudioMetaModel implements Parcelable {
    /**
     * 音频文件类型
     */
    private PlayAudioMeta.AudioType audioType;
    /**
     * app_id
     */
    private AppId.Kind appId;
    /**
     * 业务
     */
    private Business.Kind businessKind;
    /**
     * 用户login
     */
    private long userLogin = 0;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 系统信息
     */
    private String osVersion;
    /**
     * app版本
     */
    private String appVersion;
    /**
     * 播放时长
     */
    private float playDuration = 0;
    /**
     * 音频业务信息
     */
    private AudioCourse audioCourse;

    /**
     * These are the business sections other than audioCourse. Nothing in the class enforces that
     * only one of them is set, and each is parcelled as a Serializable.
     */
    private VideoCourse videoCourse;
    private WordBook wordbook;
    private PronCoach pronCoach;
    private PlayAudioMeta.PlayTime playTime;
    /**
     * userId is kept separately from userLogin. Both default to 0 when never set, as does
     * fingerPrint.
     */
    private long userId = 0;
    private Platform.Kind platform;
    private OnlineConversation conversation;
    private long fingerPrint = 0;


    /**
     * Leaves every reference field null and the numeric fields at 0; callers fill the instance
     * through the setters.
     */
    public PlayAudioMetaModel() {
    }

    public PlayAudioMeta.AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(PlayAudioMeta.AudioType audioType) {
        this.audioType = audioType;
    }

    public AppId.Kind getAppId() {
        return appId;
    }

    public void setAppId(AppId.Kind appId) {
        this.appId = appId;
    }

    public Business.Kind getBusinessKind() {
        return businessKind;
    }

    public void setBusinessKind(Business.Kind businessKind) {
        this.businessKind = businessKind;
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

    public float getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(float playDuration) {
        this.playDuration = playDuration;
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

    public OnlineConversation getConversation() {
        return conversation;
    }

    public void setConversation(OnlineConversation conversation) {
        this.conversation = conversation;
    }

    public void setPronCoach(PronCoach pronCoach) {
        this.pronCoach = pronCoach;
    }

    public PlayAudioMeta.PlayTime getPlayTime() {
        return playTime;
    }

    public void setPlayTime(PlayAudioMeta.PlayTime playTime) {
        this.playTime = playTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Platform.Kind getPlatform() {
        return platform;
    }

    public void setPlatform(Platform.Kind platform) {
        this.platform = platform;
    }

    public long getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(long fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract the Parcel constructor reads back, including conversation
     * placed between videoCourse and wordbook rather than in field order. Changing one side
     * without the other misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable enums are written as their ordinal, with -1 meaning null. Adding or reordering
        // enum constants changes these numbers, so a parcel can only be read by code with the same
        // enum order.
        dest.writeInt(this.audioType == null ? -1 : this.audioType.ordinal());
        dest.writeInt(this.appId == null ? -1 : this.appId.ordinal());
        dest.writeInt(this.businessKind == null ? -1 : this.businessKind.ordinal());
        dest.writeLong(this.userLogin);
        dest.writeString(this.deviceId);
        dest.writeString(this.osVersion);
        dest.writeString(this.appVersion);
        dest.writeFloat(this.playDuration);
        dest.writeSerializable(this.audioCourse);
        dest.writeSerializable(this.videoCourse);
        dest.writeSerializable(this.conversation);
        dest.writeSerializable(this.wordbook);
        dest.writeSerializable(this.pronCoach);
        dest.writeSerializable(this.playTime);
        dest.writeLong(this.userId);
        dest.writeInt(this.platform == null ? -1 : this.platform.ordinal());
        dest.writeLong(this.fingerPrint);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. For example, a stored -1
     * for the business kind restores null, while 2 restores the third Business.Kind constant.
     */
    protected PlayAudioMetaModel(Parcel in) {
        int tmpAudioType = in.readInt();
        this.audioType = tmpAudioType == -1 ? null : PlayAudioMeta.AudioType.values()[tmpAudioType];
        int tmpAppId = in.readInt();
        this.appId = tmpAppId == -1 ? null : AppId.Kind.values()[tmpAppId];
        int tmpBusinessKind = in.readInt();
        this.businessKind = tmpBusinessKind == -1 ? null : Business.Kind.values()[tmpBusinessKind];
        this.userLogin = in.readLong();
        this.deviceId = in.readString();
        this.osVersion = in.readString();
        this.appVersion = in.readString();
        this.playDuration = in.readFloat();
        // Each Serializable is cast to the type written at the same position. Reordering the
        // writes without the reads would hand a non-null value of the wrong type to these casts
        // and fail.
        this.audioCourse = (AudioCourse) in.readSerializable();
        this.videoCourse = (VideoCourse) in.readSerializable();
        this.conversation = (OnlineConversation) in.readSerializable();
        this.wordbook = (WordBook) in.readSerializable();
        this.pronCoach = (PronCoach) in.readSerializable();
        this.playTime = (PlayAudioMeta.PlayTime) in.readSerializable();
        this.userId = in.readLong();
        int tmpPlatform = in.readInt();
        this.platform = tmpPlatform == -1 ? null : Platform.Kind.values()[tmpPlatform];
        this.fingerPrint = in.readLong();
    }

    /**
     * Android uses this to rebuild instances from a parcel through the protected constructor and
     * to allocate arrays of them.
     */
    public static final Creator<PlayAudioMetaModel> CREATOR = new Creator<PlayAudioMetaModel>() {
        @Override
        public PlayAudioMetaModel createFromParcel(Parcel source) {
            return new PlayAudioMetaModel(source);
        }

        @Override
        public PlayAudioMetaModel[] newArray(int size) {
            return new PlayAudioMetaModel[size];
        }
    };
}
