/*
 * A mutable holder describing what a single audio play belonged to: one of four content sources
 * plus the audio type. Each factory method fills one source. recordPlayDuration copies them all
 * into a PlayAudioMetaModel, and the reporter then derives the business kind from whichever source
 * is non-null.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.VideoCourse;
import com.liulishuo.lingodarwin.center.data_event.WordBook;

public class PlayAudioInfo {
    /**
     * All four sources start null. The reporter checks them in its own fixed order, so if two are
     * set, the one it checks first decides the business kind.
     */
    private AudioCourse audioCourse;
    private VideoCourse videoCourse;
    private WordBook wordBook;
    private OnlineConversation conversation;
    private PlayAudioMeta.AudioType audioType;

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

    public WordBook getWordBook() {
        return wordBook;
    }

    public void setWordBook(WordBook wordBook) {
        this.wordBook = wordBook;
    }

    public PlayAudioMeta.AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(PlayAudioMeta.AudioType audioType) {
        this.audioType = audioType;
    }

    public OnlineConversation getConversation() {
        return conversation;
    }

    public void setConversation(OnlineConversation conversation) {
        this.conversation = conversation;
    }
}
