/*
 * Recording metadata for an open question: it pairs the prompt's SentenceModel with a type passed
 * to the base class, and RecordStatusListener reads the sentence to report its id and lesson id.
 */
package com.liulishuo.overlord.corecourse.recorder.openquestion;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta;

public class RecordRequest extends BaseRecordMeta {

    private SentenceModel sentenceModel;

    public RecordRequest(SentenceModel sentenceModel, int type) {
        super(type);
        this.sentenceModel = sentenceModel;
    }

    public SentenceModel getSentenceModel() {
        return sentenceModel;
    }
}
