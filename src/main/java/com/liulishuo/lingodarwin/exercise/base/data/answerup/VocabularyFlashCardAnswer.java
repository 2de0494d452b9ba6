/*
 * Records whether a flash-card word was recognized, using the RECOGNIZED or DONOTRECOGNIZED code
 * in option, plus a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class VocabularyFlashCardAnswer implements Serializable {
  public static final int RECOGNIZED = 1;
  public static final int DONOTRECOGNIZED = 2;

  public int option;//1 recognized, 2 do not recognized
  public boolean correct;
}
