/*
 * Inheritable thread-local singleton whose first value in each thread is true on API 22 or lower;
 * child threads inherit the parent's value.
 */
package com.liulishuo.cert_pinner;

import android.os.Build;

public final class LegacyAndroidFlag extends InheritableThreadLocal {
	
	public final static com.liulishuo.cert_pinner.LegacyAndroidFlag INSTANCE = new LegacyAndroidFlag();
	
	@Override
	public Object initialValue() { return isLegacySdk(); }
	
	/**
	 * True on Android 5.1 (API 22) and older.
	 */
	protected Boolean isLegacySdk() { return Build.VERSION.SDK_INT <= 22; }
	
	private LegacyAndroidFlag() {
		super();
	}
}
