/*
 * Singleton whose getter returns a static SDK version string set in the static initializer.
 */
package com.liulishuo.dmp.info;

public final class SdkInfo {
	private static String SDK_VERSION;
	
	public final String getSdkVersion() { return SDK_VERSION; }
	
	private SdkInfo() {
		super();
	}
	
	public final static com.liulishuo.dmp.info.SdkInfo INSTANCE;
	
	static {
		SDK_VERSION = "1.0.1";
		INSTANCE = new SdkInfo();
		SDK_VERSION = "1.0.1";
	}
}
