/*
 * Checked exception that keeps the HTTP status code a CDN returned and names it in its message.
 */
package com.liulishuo.cdn_ha;

public final class CDNInternalError extends java.lang.Exception {
	private final int code;
	
	public final int getCode() { return this.code; }
	
	public CDNInternalError(int code) {
		super("CDN returned status code " + code);
		this.code = code;
	}
}
