/*
 * Three log levels, i, d and e, for the cert pinner module.
 */
package com.liulishuo.cert_pinner;

public enum CertPinnerLogLevel {
	i, d, e;
}
