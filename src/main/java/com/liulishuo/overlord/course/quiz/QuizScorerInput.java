/*
 * Joins a SentenceScorerInput with its SentenceModel for a quiz, and works out where audio lives.
 * Playback audio is a WAV file in a per-lesson folder under the quiz cache directory. Recorded
 * audio is a timestamped FLAC file under the quiz files directory. The session also holds a retry
 * count for callers to read and set.
 */
package com.liulishuo.overlord.course.quiz;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

import java.io.File;

public class QuizScorerInput extends ScorerSession<SentenceScorerInput> {
    private SentenceModel sentence;
    /**
     * Starts at 0 for each new session and changes only through setRetryCount.
     */
    private int retryCount = 0;

    public QuizScorerInput(@NonNull SentenceScorerInput input, @NonNull SentenceModel sentenceModel) {
        super(input);
        sentence = sentenceModel;
    }

    @NonNull
    public SentenceModel getSentence() {
        return sentence;
    }

    /**
     * Static, so a lesson folder can be found without a session. For example, lesson "L1" gives
     * the absolute path of L1 inside the quiz cache directory. A null lessonId makes the File
     * constructor throw NullPointerException.
     */
    public static String getLessonDir(String lessonId) {
        return new File(ScorerSession.getCacheFile("quiz"), lessonId).getAbsolutePath();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Stable for a given sentence, in the form <lessonDir>/<sentenceId>.wav. A missing lesson id
     * fails inside getLessonDir.
     */
    @Override
    public File getPlaybackFile() {
        String lessonDir = getLessonDir(sentence.getLessonId());

        return new File(
                lessonDir,
                String.format("%s.wav", sentence.getId())
        );
    }

    /**
     * Not grouped by lesson. The millisecond stamp gives a new name on each call, so the result
     * should be kept once it is fetched.
     */
    @Override
    public File getCollectFile() {
        return new File(
                ScorerSession.getFilesFile("quiz"),
                String.format("%s_%s.flac", sentence.getId(), System.currentTimeMillis())
        );
    }
}
