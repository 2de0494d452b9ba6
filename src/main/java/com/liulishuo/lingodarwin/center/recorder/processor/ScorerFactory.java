/*
 * Builds the scoring processor for either a sentence or a single word. The input is wrapped in an
 * EngzoLingoScorerBuilder, and a static flag chooses between the service-backed processor and the
 * local one. Sentence processors get the ScorerText that RecorderReport.parse later uses to read
 * the result; word processors get null, so word reports carry only the overall score.
 */
package com.liulishuo.lingodarwin.center.recorder.processor;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder;

public class ScorerFactory {
    /**
     * Read from preferences once, when the class is initialised, with a default of true; a later
     * preference change has no effect unless this public field is assigned again.
     */
    public static boolean inService
            = AppPreferences.prefs.getBoolean("key.scorer.in_service", true);

    private Context context;

    public ScorerFactory(Context context) {
        this.context = context;
    }

    public ScorerProcessor createSentenceProcessor(SentenceScorerInput input, ScorerProcessor.ScorerText scorerText,
                                                   boolean persistent) {
        // The builder takes the reference text first and the spoken text second.
        EngzoLingoScorerBuilder.Sentence sentence
                = new EngzoLingoScorerBuilder.Sentence(input.getText(), input.getSpokenText());
        EngzoLingoScorerBuilder builder = new EngzoLingoScorerBuilder().setSentence(sentence);
        return inService ? new ScorerServiceProcessor(context, builder, scorerText, persistent)
                : new LocalScorerProcessor(context, builder, scorerText, persistent);
    }

    public ScorerProcessor createWordProcessor(WordScorerInput input, boolean persistent) {
        EngzoLingoScorerBuilder.Word word;
        // Dictionary text, when present, takes precedence over the single word.
        if (input.getDictText() != null) {
            word = new EngzoLingoScorerBuilder.Word(input.getDictText());
        } else {
            word = new EngzoLingoScorerBuilder.Word(input.getWord());
        }
        EngzoLingoScorerBuilder builder = new EngzoLingoScorerBuilder().setWord(word);
        return inService ? new ScorerServiceProcessor(context, builder, null, persistent)
                : new LocalScorerProcessor(context, builder, null, persistent);
    }
}
