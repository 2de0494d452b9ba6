package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * An item of an explanation list: an example sentence, its translation and, when it can be played,
 * its pronunciations.
 */
public class ExampleModel implements Serializable {
    private String en;
    private String cn;
    private PhoneticsModel phonetics;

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

    public PhoneticsModel getPhonetics() {
        return this.phonetics;
    }

    public void setPhonetics(PhoneticsModel phonetics) {
        this.phonetics = phonetics;
    }
}
