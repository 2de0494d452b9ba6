/*
 * Serializable bean for one detail entry of a word, holding a pos string, an ng list of
 * ExplanationAndExampleModel and the three lists sdg, idg and pvg. It also carries the UI flag
 * isExpand, which only setExpand changes.
 */
package com.liulishuo.lingodarwin.word.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 单词详情Model
 */
public class WordDetailPayloadModel implements Serializable{
    /**
     * Starts false; since it is not transient it is serialized along with the data fields.
     */
    private boolean isExpand = false;

    private String pos;
    private ArrayList<ExplanationAndExampleModel> ng;

    private ArrayList<SdgModel> sdg;
    private ArrayList<IdgModel> idg;
    private ArrayList<PvgModel> pvg;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public ArrayList<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(ArrayList<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public ArrayList<SdgModel> getSdg() {
        return sdg;
    }

    public void setSdg(ArrayList<SdgModel> sdg) {
        this.sdg = sdg;
    }

    public ArrayList<IdgModel> getIdg() {
        return idg;
    }

    public void setIdg(ArrayList<IdgModel> idg) {
        this.idg = idg;
    }

    public ArrayList<PvgModel> getPvg() {
        return pvg;
    }

    public void setPvg(ArrayList<PvgModel> pvg) {
        this.pvg = pvg;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
