/*
 * Overall correctness plus per-item answer details, each with text and its own flag.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class SpotErrorsAnswer implements Serializable {
    public boolean correct;
    public List<AnswerDetail> answers;
}
