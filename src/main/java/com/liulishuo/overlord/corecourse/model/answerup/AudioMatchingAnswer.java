/*
 * Holds a true-or-false answer and whether it was judged correct.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class AudioMatchingAnswer implements Serializable {
    public boolean correct;
    public boolean answer;
}
