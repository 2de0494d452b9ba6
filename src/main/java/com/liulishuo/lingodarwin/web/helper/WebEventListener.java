/*
 * Receives error reports made of a code and a URL, and named event reports.
 */
package com.liulishuo.lingodarwin.web.helper;

public interface WebEventListener {

    void reportError(int errorCode, String url);

    void reportEvent(String testName, String eventInfo);
}
