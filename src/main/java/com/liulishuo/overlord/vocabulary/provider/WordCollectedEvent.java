/*
 * A task event announcing that a word's collected state changed, carrying the word and its new
 * state.
 */
package com.liulishuo.overlord.vocabulary.provider;

import com.liulishuo.lingodarwin.center.task.Task;

public class WordCollectedEvent
  extends Task
{
  public final boolean collected;
  public final String word;
  
  public WordCollectedEvent(String word, boolean collected)
  {
    super("event.WordCollectedStateEvent");
    this.word = word;
    this.collected = collected;
  }
}
