/*
 * Overall correctness plus the list of per-item answers, each with its own correctness.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class ClickAndDragAnswer implements Serializable {
    public boolean correct;
    public List<AnswerDetail> answers;
}
