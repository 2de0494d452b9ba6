/*
 * An overall float score with a list of raw float scores, like oral reading.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class SentenceRepetitionAnswer implements Serializable {
    public float score;
    public List<Float> raw_scores;
}
