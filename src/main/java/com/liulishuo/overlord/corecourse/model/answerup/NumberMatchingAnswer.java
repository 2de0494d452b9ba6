/*
 * An integer answer given and whether it was judged correct.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class NumberMatchingAnswer implements Serializable {
    public boolean correct;
    public int number;
}
