/*
 * An overall float score with the list of raw float scores.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class OralReadingAnswer implements Serializable {
    public float score;
    public List<Float> raw_scores;
}
