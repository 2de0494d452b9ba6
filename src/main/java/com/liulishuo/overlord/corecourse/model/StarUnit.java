/*
 * Serializable holder of a list of variations whose getter never returns null.
 */
package com.liulishuo.overlord.corecourse.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StarUnit implements Serializable {
    private List<StarVariation> variations;

    @NonNull
    public List<StarVariation> getVariations() {
        if (variations == null) {
            variations = new ArrayList<>();
        }
        return variations;
    }

    public void setVariations(List<StarVariation> variations) {
        this.variations = variations;
    }
}
