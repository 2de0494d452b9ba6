/*
 * Same shape as click-and-drag: an overall flag and per-item answer details.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class ClozeAnswer implements Serializable {
    public boolean correct;
    public List<AnswerDetail> answers;
}
