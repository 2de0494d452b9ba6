package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * An item of an explanation list: one meaning, in English and in Chinese.
 */
public class ExplanationModel implements Serializable {
    private String en;
    private String cn;

    public String getEn() {
        return this.en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCn() {
        return this.cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }
}
