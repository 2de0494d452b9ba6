/*
 * Lookup tables that turn the i, d and e constants of two log-level enums into 1, 2 and 3 by
 * ordinal, for use by switch statements. Any other constant reads 0.
 */
package com.liulishuo.lingodarwin.app;

import com.liulishuo.cdn_ha.CDNLogLevel;
import com.liulishuo.cert_pinner.CertPinnerLogLevel;

/**
 * Maps log level ordinals to switch case indices.
 */
public final class CdnLogLevelSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[CDNLogLevel.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[CDNLogLevel.i.ordinal()] = 1;
    $EnumSwitchMapping$0[CDNLogLevel.d.ordinal()] = 2;
    $EnumSwitchMapping$0[CDNLogLevel.e.ordinal()] = 3;
    // Each array is sized from its own enum's values().length, so every ordinal of that enum is a
    // valid index.
    $EnumSwitchMapping$1 = new int[CertPinnerLogLevel.values().length];
    $EnumSwitchMapping$1[CertPinnerLogLevel.i.ordinal()] = 1;
    $EnumSwitchMapping$1[CertPinnerLogLevel.d.ordinal()] = 2;
    $EnumSwitchMapping$1[CertPinnerLogLevel.e.ordinal()] = 3;
  }
}
