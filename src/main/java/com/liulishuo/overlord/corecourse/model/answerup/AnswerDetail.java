/*
 * One answered item: the text given and whether it was correct.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class AnswerDetail implements Serializable {
    public String text;
    public boolean correct;
}
