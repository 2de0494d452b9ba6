package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * A word's short meaning under one part of speech; pos may be null or a marker ("arrow", "eq")
 * that is not shown.
 */
public class BriefModel implements Serializable {
    private String pos;
    private String content;

    public String getPos() {
        return this.pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
