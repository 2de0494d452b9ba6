package com.liulishuo.vocabulary.api.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One phonetic of a word: its type ("us" or "gb"), the part of speech it belongs to, the phonetic
 * text (the first of valueList), the audio file, the dictionary text the scorer reads and the
 * scoring model (modelV2); a word can be practised only with a "us" phonetic that has a model.
 */
public class WordPhoneticsModel implements Serializable {
    private String type;
    private String pos;
    private String value;
    private List<String> valueList;
    private String file;
    private List<String> dictText;
    private String modelV2;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPos() {
        return this.pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValueList() {
        return this.valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<String> getDictText() {
        return this.dictText;
    }

    public void setDictText(List<String> dictText) {
        this.dictText = dictText;
    }

    public String getModelV2() {
        return this.modelV2;
    }

    public void setModelV2(String modelV2) {
        this.modelV2 = modelV2;
    }

    /** Whether other is the same phonetic: the same type and the same phonetic text. */
    public boolean isSame(WordPhoneticsModel other) {
        return other != null && TextUtils.equals(type, other.type) && TextUtils.equals(value, other.value);
    }
}
