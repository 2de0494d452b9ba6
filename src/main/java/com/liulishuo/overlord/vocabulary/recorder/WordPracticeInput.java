/*
 * A scorer session for practising one word. It keeps the word and its id and names the session's
 * audio files after that id in the "word" cache directory.
 */
package com.liulishuo.overlord.vocabulary.recorder;

import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput;

import java.io.File;

public class WordPracticeInput
  extends ScorerSession<WordScorerInput>
{
  private String word;
  private String wordId;
  
  public WordPracticeInput(WordScorerInput input, String wordId, String word)
  {
    super(input);
    this.word = word;
    this.wordId = wordId;
  }
  
  public String getWordId()
  {
    return this.wordId;
  }
  
  public String getWord()
  {
    return this.word;
  }
  
  @Override
  public File getPlaybackFile()
  {
    // Each word reuses one playback path, e.g. id abc gives abc.mp3.
    return new File(getCacheFile("word"), String.format("%s.mp3", new Object[] { this.wordId }));
  }
  
  @Override
  public File getCollectFile()
  {
    // The current milliseconds make every recording a new file, e.g. abc_<millis>.flac, so earlier
    // recordings are not overwritten.
    return new File(getCacheFile("word"), String.format("%s_%s.flac", new Object[] { this.wordId, Long.valueOf(System.currentTimeMillis()) }));
  }
}
