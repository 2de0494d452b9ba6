/*
 * Serializable bean pairing the string pv with an ng list of ExplanationAndExampleModel entries;
 * the setters store whatever reference they are given.
 */
package com.liulishuo.lingodarwin.word.model;

import java.io.Serializable;
import java.util.List;

public class PvgModel implements Serializable{

    private List<ExplanationAndExampleModel> ng;
    private String pv;

    public List<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(List<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
