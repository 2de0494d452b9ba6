package com.liulishuo.dmp.info;

import kotlin.Metadata;

@Metadata
public final class RengineUrls {
	private final static String PROD_BASE_URL = "https://resource-platform.example";
	private final static String DEV_BASE_URL = "http://dev-resource.example";
	private final static String LOCAL_RESOURCE_PATH = "/sign/api/localResource";
	private final static String REMOTE_RESOURCE_PATH = "/auth/api/remoteResource";
	private final static String UPLOAD_DATA_PATH = "/auth/api/uploadData";
	
	public final static String getRemoteResourceUrl() {
		// Debug mode selects the dev host; both URLs end with the configured app id, e.g. base +
		// "/auth/api/remoteResource/" + appId.
		return DmpConfig.INSTANCE.isDebug()
				? DEV_BASE_URL + REMOTE_RESOURCE_PATH + "/" + DmpConfig.INSTANCE.getAppId()
				: PROD_BASE_URL + REMOTE_RESOURCE_PATH + "/" + DmpConfig.INSTANCE.getAppId();
	}
}
