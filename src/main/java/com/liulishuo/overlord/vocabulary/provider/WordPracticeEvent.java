/*
 * A mutable task event holding one word practice result: score, audio paths, record id and
 * analysis JSON.
 */
package com.liulishuo.overlord.vocabulary.provider;

import com.liulishuo.lingodarwin.center.task.Task;

public class WordPracticeEvent extends Task
{
  public String filePath;
  public String fmvUrl;
  public String analysisJson;
  public String word;
  public String recordId;
  public int score;
  
  public WordPracticeEvent()
  {
    super("event.refresh.word.practice");
  }
}
