package com.liulishuo.cert_pinner;

/**
 * Generated resource ids of the cert pinner module.
 */
public final class CertPinnerResources {
	
	public final static class Ids {
		public final static int public_key;
		
		static {
			// The value is tied to the build's resource table and must not be edited by hand.
			public_key = 2131820602;
		}
	}
}
