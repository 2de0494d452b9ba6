/*
 * Overall correctness plus a list of text answers with per-item correctness flags.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class MultiChoiceQuestion7Answer implements Serializable {
    public boolean correct;
    public List<AnswerDetail> answers;
}
