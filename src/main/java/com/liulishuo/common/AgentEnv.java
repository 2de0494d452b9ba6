package com.liulishuo.common;

import android.app.Application;

import com.liulishuo.common.net.HttpResult;

import org.json.JSONObject;

/**
 * What UmsAgent gives its AgentConfig: where events are uploaded and archived, and the request
 * body (password, user, app, common data) that each upload is sent in.
 */
interface AgentEnv {

    /** The address that hears how an upload went; "" when there is none. */
    String buildStatusUrl(HttpResult result);

    Application getAppContext();

    JSONObject buildRequestBody();

    String getHost();

    String getArchiveDir();

    /** The address tried when the host cannot be reached; may be null. */
    String getDefaultHost();
}
