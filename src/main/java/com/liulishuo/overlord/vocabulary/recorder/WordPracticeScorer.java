/*
 * Records audio and scores it with a word scorer: each session becomes a processor built from its
 * WordScorerInput target and persistence flag.
 */
package com.liulishuo.overlord.vocabulary.recorder;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SourceFileScorerRecorder;
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput;

public class WordPracticeScorer
  extends SourceFileScorerRecorder
{
  public WordPracticeScorer(Context context, PermissionRequester permissionRequester)
  {
    super(context, permissionRequester);
  }
  
  @Override
  public ScorerProcessor createProcessor(ScorerSession session)
  {
    // This cast means any session other than a WordPracticeInput throws ClassCastException.
    return buildWordProcessor((WordPracticeInput) session);
  }
  
  public ScorerProcessor buildWordProcessor(WordPracticeInput input)
  {
    WordScorerInput target = input.getTarget();
    // A new factory is built on each call, and the session's persistence flag is passed through
    // unchanged.
    return new ScorerFactory(this.context).createWordProcessor(target, input.isPersistent());
  }
  
  @Override
  public String getName()
  {
    return "word";
  }
}
