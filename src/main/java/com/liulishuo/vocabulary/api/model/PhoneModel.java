package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * One pronunciation of an example or a word: its phonetic text and the audio file that speaks it.
 */
public class PhoneModel implements Serializable {
    private String value;
    private String file;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
