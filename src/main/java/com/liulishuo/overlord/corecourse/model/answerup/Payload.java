/*
 * Wraps a list of answer records so they travel as one object.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class Payload implements Serializable {
    public List<AnswerModel> payload;
}
