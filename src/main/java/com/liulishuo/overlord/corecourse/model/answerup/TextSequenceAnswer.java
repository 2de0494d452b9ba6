/*
 * Overall correctness plus answers as a plain string list, without per-item flags.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class TextSequenceAnswer implements Serializable {
    public boolean correct;
    public List<String> answers;
}
