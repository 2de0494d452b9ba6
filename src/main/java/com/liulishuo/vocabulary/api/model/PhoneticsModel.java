/*
 * Serializable pair of PhoneModel values, gb and us, with plain accessors. Neither has a default,
 * so either may be null.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

public class PhoneticsModel implements Serializable {
    private PhoneModel gb;
    private PhoneModel us;

    public PhoneModel getGb() {
        return this.gb;
    }

    public void setGb(PhoneModel gb) {
        this.gb = gb;
    }

    public PhoneModel getUs() {
        return this.us;
    }

    public void setUs(PhoneModel us) {
        this.us = us;
    }
}
