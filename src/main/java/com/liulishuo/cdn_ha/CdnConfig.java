/*
 * Supplies a config URL and a CDN URL. The default implementation is a singleton whose
 * constructor, run once by the static initializer, fills the two static fields that its getters
 * return.
 */
package com.liulishuo.cdn_ha;

public interface CdnConfig {
	
	String getConfigUrl();
	
	String getCdnUrl();
	
	public final static class DefaultCdnConfig implements CdnConfig {
		private static String configUrl;
		private static String cdnUrl;
		
		@Override
		public String getConfigUrl() { return configUrl; }
		
		@Override
		public String getCdnUrl() { return cdnUrl; }
		
		private DefaultCdnConfig() {
			super();
			configUrl = "https://cdn-config.example/app_cdn_ha/production/config";
			cdnUrl = "https://api.example/api/v1/ncc/cdn";
		}
		
		public final static com.liulishuo.cdn_ha.CdnConfig.DefaultCdnConfig INSTANCE;
		
		static {
			INSTANCE = new DefaultCdnConfig();
		}
	}
}
