package com.liulishuo.overlord.corecourse.wdget.srchunk;

import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkItem;

// Maps SrChunkItem.Type ordinals to the case indexes used when switching over the type.
public final class SrChunkTypeSwitchMap
{
  /**
   * Sized to every Type constant, so any ordinal can be looked up.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[SrChunkItem.Type.values().length];

  static
  {
    // CHUNK maps to case 1 and SUB_CHUNK to case 2; all other constants stay 0.
    $EnumSwitchMapping$0[SrChunkItem.Type.CHUNK.ordinal()] = 1;
    $EnumSwitchMapping$0[SrChunkItem.Type.SUB_CHUNK.ordinal()] = 2;
  }
}
