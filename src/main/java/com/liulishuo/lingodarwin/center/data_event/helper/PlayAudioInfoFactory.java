/*
 * Builds PlayAudioInfo objects for each kind of playable content and turns a finished play into a
 * report. Each create method wraps the ids in the matching content message and sets the audio
 * type; only the audio-course kind is chosen by the caller. recordPlayDuration filters and caps
 * the duration, copies the info into a PlayAudioMetaModel, and hands it to PlayAudioReporter
 * together with the capped milliseconds.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import android.content.Context;

import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.VideoCourse;
import com.liulishuo.lingodarwin.center.data_event.WordBook;
import com.liulishuo.lingodarwin.center.data_event.model.PlayAudioMetaModel;

public class PlayAudioInfoFactory {
    public static PlayAudioInfo createAudioCoursePlay(AudioCourse.Kind kind, String lessonId, String courseReferenceId, PlayAudioMeta.AudioType audioType) {
        AudioCourse audioCourse = new AudioCourse(kind, lessonId, courseReferenceId);
        PlayAudioInfo playAudioInfo = new PlayAudioInfo();
        playAudioInfo.setAudioCourse(audioCourse);
        playAudioInfo.setAudioType(audioType);
        return playAudioInfo;
    }

    public static PlayAudioInfo createVideoCoursePlay(String lessonId, String courseReferenceId, PlayAudioMeta.AudioType audioType) {
        // Video, word-book and conversation plays always use Kind.PRACTICE; only audio courses
        // take the kind as an argument.
        VideoCourse audioCourse = new VideoCourse(VideoCourse.Kind.PRACTICE, lessonId, courseReferenceId);
        PlayAudioInfo playAudioInfo = new PlayAudioInfo();
        playAudioInfo.setVideoCourse(audioCourse);
        playAudioInfo.setAudioType(audioType);
        return playAudioInfo;
    }

    public static PlayAudioInfo createWordBookPlay(String id, String activityId, PlayAudioMeta.AudioType audioType) {
        WordBook wordBook = new WordBook(WordBook.Kind.PRACTICE, id, activityId);
        PlayAudioInfo playAudioInfo = new PlayAudioInfo();
        playAudioInfo.setWordBook(wordBook);
        playAudioInfo.setAudioType(audioType);
        return playAudioInfo;
    }

    public static PlayAudioInfo createConversationPlay(String id, PlayAudioMeta.AudioType audioType) {
        PlayAudioInfo playAudioInfo = new PlayAudioInfo();
        OnlineConversation conversation = new OnlineConversation(OnlineConversation.Kind.PRACTICE, id);
        playAudioInfo.setConversation(conversation);
        playAudioInfo.setAudioType(audioType);
        return playAudioInfo;
    }

    public static void recordPlayDuration(final Context context, long durationMs, final PlayAudioInfo info) {
        // Only an exact zero is skipped here. A null info is also dropped silently, so nothing is
        // reported or added to the daily total.
        if (durationMs == 0) {
            return;
        }
        if (info == null) {
            return;
        }
        // a single play counts for at most three minutes
        if (durationMs > 3 * 60 * 1000) {
            // The cap is 180000 ms, so a 250000 ms play is reported as 180.0 seconds and adds
            // 180000 ms to the stored total.
            durationMs = 3 * 60 * 1000;
        }
        PlayAudioMetaModel model = new PlayAudioMetaModel();
        model.setAudioCourse(info.getAudioCourse());
        model.setVideoCourse(info.getVideoCourse());
        model.setConversation(info.getConversation());
        model.setWordbook(info.getWordBook());
        // Stored as float seconds, so 1500 ms becomes 1.5.
        model.setPlayDuration(durationMs / 1000f);
        model.setAudioType(info.getAudioType());
        PlayAudioReporter.reportPlayAudio(context, model, durationMs);
    }
}
