/*
 * Model whose skipped flag is fixed at true, so every instance reports skipped.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public final class SkipBasicModel implements DWRetrofitable, Serializable {

    private final boolean skipped = true;

    public final boolean getSkipped() {
        return skipped;
    }
}
