/*
 * A chosen answer string and its correctness; answer_type defaults to 0, which matches none of
 * TYPE_ 1 to 3.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class MultiChoiceQuestionAnswer implements Serializable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_PICTURE = 3;

    public int answer_type;
    public boolean correct;
    public String answer;
}
