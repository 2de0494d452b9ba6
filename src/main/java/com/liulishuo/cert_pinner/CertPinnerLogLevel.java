package com.liulishuo.cert_pinner;

import kotlin.Metadata;

@Metadata
public enum CertPinnerLogLevel {
	/**
	 * Lower-case names are used as they stand.
	 */
	i, d, e;
}
