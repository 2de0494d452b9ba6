/*
 * Serializable holder for two PhoneModel values, gb and us, with plain getters and setters and no
 * defaults, so either may be null.
 */
package com.liulishuo.lingodarwin.word.model;

import java.io.Serializable;

public class PhoneticsModel implements Serializable{

    private PhoneModel gb;
    private PhoneModel us;

    public PhoneModel getGb() {
        return gb;
    }

    public void setGb(PhoneModel gb) {
        this.gb = gb;
    }

    public PhoneModel getUs() {
        return us;
    }

    public void setUs(PhoneModel us) {
        this.us = us;
    }
}
