/*
 * Wraps one list of answer details, giving dictation answers a second level.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.ArrayList;

public class NestedAnswerDetail implements Serializable {
    public ArrayList<AnswerDetail> nested_answer;
}
