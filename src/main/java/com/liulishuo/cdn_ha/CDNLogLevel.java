/*
 * Three log levels, i, d and e, for the CDN module.
 */
package com.liulishuo.cdn_ha;

public enum CDNLogLevel {
	i, d, e;
}
