/*
 * A boolean answer given and whether it was judged correct.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class BoolMatchingAnswer implements Serializable {
    public boolean correct;
    public boolean answer;
}
