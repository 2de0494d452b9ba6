/*
 * Serializable dictionary entry for one part of speech. It holds pos and posEn, a flat ng list of
 * ExplanationAndExampleModel, and grouped SdgModel, IdgModel and PvgModel lists, each carrying its
 * own ng list. Accessors pass the lists by reference. isExpand is the only field with a default,
 * false, and it is changed only through setExpand.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WordDetailPayloadModel implements Serializable {

    /**
     * 词性
     */
    private String pos;

    /**
     * 英文词性
     */
    private String posEn;

    /**
     * 释义和例句信息
     */
    private ArrayList<ExplanationAndExampleModel> ng;

    /**
     * 以 senseGroups 为单位的信息。每个 senseGroup 对象包含同一个意义组里面的释义和例句。
     */
    private ArrayList<SdgModel> sdg;

    /**
     * 以 idiomGroups 为单位的信息。每个 idiomGroups 对象包含同一个意义组里面的释义和例句。
     */
    private ArrayList<IdgModel> idg;

    /**
     * 以 phrasalVerbGroups 为单位的信息。每个 phrasalVerbGroups 对象包含同一个意义组里面的释义和例句。
     */
    private ArrayList<PvgModel> pvg;

    /**
     * local add flag: data expand or collapse
     */
    private boolean isExpand = false;


    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosEn() {
        return posEn;
    }

    public void setPosEn(String posEn) {
        this.posEn = posEn;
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

    /**
     * isExpand is an ordinary non-transient field, so Java serialization of this model carries the
     * expand state along with the other fields.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
