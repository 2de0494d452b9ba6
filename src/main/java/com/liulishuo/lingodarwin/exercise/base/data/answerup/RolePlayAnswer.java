/*
 * Holds a role-play result as a list of RolePlaySentenceAnswer entries plus a float score;
 * toString prints both.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class RolePlayAnswer implements Serializable {
  public List<RolePlaySentenceAnswer> answers;
  public float score;

  @Override
  public String toString() {
    return "RolePlayAnswer{"
        + "answers=" + answers
        + ", score=" + score
        + '}';
  }
}
