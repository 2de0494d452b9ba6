package com.liulishuo.cert_pinner;

/**
 * Maps each log level to its branch number in a switch over {@link CertPinnerLogLevel}.
 */
public final class CertPinnerLogLevelMapping {
	/**
	 * Adding a constant without assigning it leaves its slot 0, which no switch branch matches.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[CertPinnerLogLevel.values().length];
	
	static {
		$EnumSwitchMapping$0[CertPinnerLogLevel.i.ordinal()] = 1;
		$EnumSwitchMapping$0[CertPinnerLogLevel.d.ordinal()] = 2;
		$EnumSwitchMapping$0[CertPinnerLogLevel.e.ordinal()] = 3;
	}
}
