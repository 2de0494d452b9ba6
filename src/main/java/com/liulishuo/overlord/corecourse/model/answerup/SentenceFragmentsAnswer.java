/*
 * Overall correctness plus the answers as plain strings, with no per-item correctness.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class SentenceFragmentsAnswer implements Serializable {
    public boolean correct;
    public List<String> answers;
}
