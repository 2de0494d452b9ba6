/*
 * Wraps a sentence scorer target together with the SentenceModel it belongs to, and decides where
 * each take is written.
 */
package com.liulishuo.overlord.corecourse.roleplay;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

import java.io.File;

public class RolePlayScorerInput extends ScorerSession<SentenceScorerInput> {
    private SentenceModel sentence;

    public RolePlayScorerInput(SentenceScorerInput target, SentenceModel sentence) {
        super(target);
        this.sentence = sentence;
    }

    public SentenceModel getSentence() {
        return sentence;
    }

    @Override
    public File getCollectFile() {
        // The name joins the sentence id with the current time in milliseconds, for example
        // s1_123.flac under the "rp" folder, so each call gives a new file.
        return new File(getFilesFile("rp"), String.format("%s_%s.flac", sentence.getId(), System.currentTimeMillis()));
    }

    @Override
    public File getPlaybackFile() {
        // Role-play sessions have no separate playback file.
        return null;
    }
}
