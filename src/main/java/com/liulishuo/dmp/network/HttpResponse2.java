/*
 * Holds an HTTP response's body bytes, status code and header map, which the caller sets through
 * setters, and decodes the body on demand. The body is read as text in the charset named by the
 * Content-Type header, or UTF-8 when none is named, and can also be parsed as JSON.
 */
package com.liulishuo.dmp.network;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse2 {

    private byte[] body;
    private int responseCode;
    private Map<String, String> headerFields;


    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setHeaderFields(Map<String, String> headerFields) {
        this.headerFields = headerFields;
    }

    /**
     * A null body gives an empty string; an unsupported charset name falls back to the platform
     * default charset.
     */
    public String getBodyString() {
        if (body == null) {
            return "";
        }
        String bodyString;
        try {
            bodyString = new String(body, getCharset(headerFields));
        } catch (UnsupportedEncodingException e) {
            bodyString = new String(body);
        }
        return bodyString;
    }

    /**
     * A null body gives an empty JSONObject, but a body that does not parse gives null.
     */
    public JSONObject getBodyJson() {
        if (body == null) {
            return new JSONObject();
        }
        String bodyString = getBodyString();
        JSONObject bodyJson = null;
        try {
            bodyJson = new JSONObject(bodyString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception error) {

        }
        return bodyJson;
    }

    /**
     * Takes the first charset=value parameter after the media type: for example, "text/html;
     * charset=ISO-8859-1" gives ISO-8859-1. The header is looked up by the exact key
     * "Content-Type".
     */
    private String parseCharset(Map<String, String> headers, String defaultCharset) {
        String charset = defaultCharset;
        if (headers != null && !headers.isEmpty()) {
            String contentType = headers.get("Content-Type");
            if (contentType != null) {
                String[] params = contentType.split(";");
                for (int i = 1; i < params.length; i++) {
                    String[] pair = params[i].trim().split("=");
                    if (pair.length == 2) {
                        if (pair[0].equals("charset")) {
                            charset = pair[1];
                            break;
                        }
                    }
                }
            }
        }

        return charset;
    }

    private String getCharset(Map<String, String> headers) {
        return parseCharset(headers, "UTF-8");
    }

    public boolean isSuccessful() {
        return responseCode >= 200 && responseCode < 300;
    }


}
