/*
 * Maps AssetState ordinals to case numbers: ALL_DOWNLOADED reads 1, and every other state keeps
 * the default 0, which sends it to the fallback branch.
 */
package com.liulishuo.engzo.bell.business.fragment;

import com.liulishuo.engzo.bell.business.common.AssetState;

public final class AssetStateSwitchMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[AssetState.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[AssetState.ALL_DOWNLOADED.ordinal()] = 1;
    }
}
