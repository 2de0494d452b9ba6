/*
 * Immutable holder of a single integer box id, typed as DWRetrofitable for the network code.
 */
package com.liulishuo.overlord.explore.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public final class DmpExploreBoxModel implements DWRetrofitable {
    private final int boxId;

    public DmpExploreBoxModel(int boxId) {
        this.boxId = boxId;
    }

    public final int getBoxId() {
        return this.boxId;
    }
}
