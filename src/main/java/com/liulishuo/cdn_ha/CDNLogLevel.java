package com.liulishuo.cdn_ha;

import kotlin.Metadata;

@Metadata
public enum CDNLogLevel {
	/**
	 * Lower-case names are used as they stand.
	 */
	i, d, e;
}
