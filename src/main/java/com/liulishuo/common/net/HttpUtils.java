/*
 * Blocking HTTP helpers on the Apache client: a GET whose outcome is ignored, a GET that parses a
 * JSON body, and a POST of a gzip-compressed JSON string reduced to a status in HttpResult. Each
 * call builds its own client, sets the User-Agent through setUserAgent, and shuts that client's
 * connection manager down in finally, so no connection state outlives a call.
 */
package com.liulishuo.common.net;

import com.liulishuo.common.UmsAgent;
import com.liulishuo.lingodarwin.app.AppLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {
	public static void sendGet(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			setUserAgent(getRequest);
			// The response and every exception are ignored, so the caller cannot tell whether the
			// request succeeded.
			client.execute(getRequest);
		} catch (Exception e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	public static JSONObject getJson(String url){
		HttpClient client = new DefaultHttpClient();
		
		String urlEx = url;
		if(!urlEx.startsWith("http://")&&!urlEx.startsWith("https://")){
			urlEx = "http://"+urlEx;
		}
		
		HttpGet getRequest = new HttpGet(urlEx);
		JSONObject json = null;
		try {
			setUserAgent(getRequest);
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check; a non-200 status, a network error or an
			// unparsable body all leave json null, and exceptions are logged.
			String responseString = EntityUtils.toString(response.getEntity());
			if (statusCode == HttpStatus.SC_OK){
				json = new JSONObject(responseString);
			}
		} catch (Exception e) {
			AppLog.e("UMS.NETWORKUTIL", e.toString(), e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return json;
	}

	public static HttpResult postJson(String url, String jsonString) {
		HttpResult httpResult = new HttpResult();
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		// Zero retries and no resending of requests already sent, so each post is tried once
		// within the 10 s connect and 20 s read timeouts.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,
				false));

		String urlEx = url;
		if(!urlEx.startsWith("http://")&&!urlEx.startsWith("https://")){
			urlEx = "http://"+urlEx;
		}
		
		HttpPost postRequest = new HttpPost(urlEx);
		try {
			byte[] jsonbytes = CommonUtils.gzipCompress(jsonString);
			ByteArrayEntity jsonPost = new ByteArrayEntity(jsonbytes);
			jsonPost.setContentType("application/json");
			jsonPost.setContentEncoding("gzip");
			postRequest.setEntity(jsonPost);
			setUserAgent(postRequest);
			HttpResponse response = client.execute(postRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// The statuses are 0 for 200, 2 for 404 and 1 for any other response, while the catch
			// below sets -1 and copies the exception's message when it has one.
			switch(statusCode){
			case HttpStatus.SC_OK:
				httpResult.setStatus(0);
				break;
			case HttpStatus.SC_NOT_FOUND:
				httpResult.setStatus(2);
				break;
			default:
				httpResult.setStatus(1);
			}
		} catch (Exception e) {
			httpResult.setStatus(-1);
			if(e.getMessage()!=null){
				httpResult.setMessage(e.getMessage());
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return httpResult;
	}

	public static void setUserAgent(HttpRequestBase request) {
		request.setHeader("User-Agent", UmsAgent.userAgent);
	}
}
