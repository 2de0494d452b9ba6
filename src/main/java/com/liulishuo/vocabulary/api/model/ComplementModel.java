package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * An item of an explanation list that adds its text, in bold, in front of the item that follows it.
 */
public class ComplementModel implements Serializable {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
