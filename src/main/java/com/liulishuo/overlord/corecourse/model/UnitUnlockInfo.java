package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * What of a unit is unlocked for the user, variation by variation.
 */
public class UnitUnlockInfo implements Serializable {
    private List<VariationUnlockInfo> variations;

    public List<VariationUnlockInfo> getVariations() {
        return variations;
    }
}
