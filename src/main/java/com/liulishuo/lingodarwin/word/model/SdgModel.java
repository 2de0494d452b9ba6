/*
 * Serializable bean holding the strings sdcn and sden next to an ng list of
 * ExplanationAndExampleModel entries. The setters keep the given references, so a list passed in
 * stays shared with the caller.
 */
package com.liulishuo.lingodarwin.word.model;

import java.io.Serializable;
import java.util.List;

/**
 * description : 单词义项内容
 */
public class SdgModel implements Serializable{

    private List<ExplanationAndExampleModel> ng;
    private String sdcn;
    private String sden;

    public List<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(List<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public String getSdcn() {
        return sdcn;
    }

    public void setSdcn(String sdcn) {
        this.sdcn = sdcn;
    }

    public String getSden() {
        return sden;
    }

    public void setSden(String sden) {
        this.sden = sden;
    }
}
