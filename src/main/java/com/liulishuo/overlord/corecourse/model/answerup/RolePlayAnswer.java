/*
 * An overall float score plus one answer, audio id and raw score, per sentence.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class RolePlayAnswer implements Serializable {
    public float score;
    public List<RolePlaySentenceAnswer> answers;
}
