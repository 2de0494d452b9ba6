/*
 * A single string answer and whether it was judged correct.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class LocatingAnswer implements Serializable {
    public String answer;
    public boolean correct;
}
