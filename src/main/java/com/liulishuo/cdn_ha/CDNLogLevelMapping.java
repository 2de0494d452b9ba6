package com.liulishuo.cdn_ha;

/**
 * Maps each log level to its branch number in a switch over {@link CDNLogLevel}.
 */
public final class CDNLogLevelMapping {
	/**
	 * Sized by the enum's value count; adding a constant without a branch number leaves its entry
	 * 0.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[CDNLogLevel.values().length];
	
	static {
		$EnumSwitchMapping$0[CDNLogLevel.i.ordinal()] = 1;
		$EnumSwitchMapping$0[CDNLogLevel.d.ordinal()] = 2;
		$EnumSwitchMapping$0[CDNLogLevel.e.ordinal()] = 3;
	}
}
