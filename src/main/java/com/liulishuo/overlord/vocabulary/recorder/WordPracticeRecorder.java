/*
 * Handles results for word practice recordings. After recording, it adds the duration to the
 * practice record total for the word id. After scoring, it builds a UserAudioMetaModel from the
 * word, the raw scorer report, the score, the collected audio path and the duration, then passes
 * it on with deliverMeta. Each override calls super first, so the base handling runs before the
 * extra work here.
 */
package com.liulishuo.overlord.vocabulary.recorder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.WordBook;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.recorder.RecordReporter;
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;

public class WordPracticeRecorder
  extends SimpleProcessListener<WordPracticeInput, ScorerProcessResult>
{
  public WordPracticeRecorder(Context context, UmsActionHost umsActionHost)
  {
    super(context, umsActionHost);
  }
  
  @Override
  protected void onRecordSuccess(@NonNull WordPracticeInput input, long duration)
  {
    super.onRecordSuccess(input, duration);
    // Duration is added under the Practice audio kind, keyed by the word id.
    RecordReporter.accumulateRecordDuration(AudioModel.Practice.toInt(), input.getWordId(), null, duration);
  }
  
  @Override
  protected void onProcessSuccess(@NonNull WordPracticeInput input, @NonNull ScorerProcessResult result)
  {
    super.onProcessSuccess(input, result);
    int score = result.getReport().getScore();
    UserAudioMetaModel model = new UserAudioMetaModel();
    // The PRACTICE word book entry links this audio meta to the word's text and id.
    model.setWordbook(new WordBook(WordBook.Kind.PRACTICE, input.getWord(), input.getWordId()));
    model.setScorerOutput(result.getReport().getRawReport());
    model.setScoreNum(score);
    model.setAudioFilePath(result.getCollectFilePath());
    model.setSpokenText(input.getWord());
    model.setRecordDuration(result.getDurationInMills());
    // The spoken text is the practised word itself, so the meta records what the user was asked to
    // say.
    deliverMeta(model);
  }
}
