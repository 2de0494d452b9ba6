/*
 * Overall correctness plus answers, each holding a nested list of answer details.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class DictationAnswer implements Serializable {
    public boolean correct;
    public List<NestedAnswerDetail> answers;
}
