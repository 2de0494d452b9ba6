package com.liulishuo.dmp.info;

public final class RengineUrls {
	/** System property naming the dmp server; without it the app's API host is used. */
	public final static String BASE_URL_PROPERTY = "lingodarwin.dmp.baseUrl";
	private final static String LOCAL_RESOURCE_PATH = "/sign/api/localResource";
	private final static String REMOTE_RESOURCE_PATH = "/auth/api/remoteResource";
	private final static String UPLOAD_DATA_PATH = "/auth/api/uploadData";
	
	public final static String getRemoteResourceUrl() {
		// The URL ends with the configured app id, e.g. base + "/auth/api/remoteResource/" + appId.
		return baseUrl() + REMOTE_RESOURCE_PATH + "/" + DmpConfig.APP_ID;
	}

	private static String baseUrl() {
		String url = System.getProperty(BASE_URL_PROPERTY,
				com.liulishuo.lingodarwin.center.network.DWApi.INSTANCE.defaultBaseUrl());
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
