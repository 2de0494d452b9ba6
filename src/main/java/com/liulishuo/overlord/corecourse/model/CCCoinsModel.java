/*
 * Serializable holder for a coin total and the coin count required to unlock presentation text,
 * with a toString that prints both.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class CCCoinsModel implements Serializable {

    public int coinsTotal;
    public int coinsRequiredToUnlockPresentationText;

    @Override
    public String toString() {
        return "CCCoinsModel{" +
                "coinsTotal=" + coinsTotal +
                ", coinsRequiredToUnlockPresentationText=" + coinsRequiredToUnlockPresentationText +
                '}';
    }
}
