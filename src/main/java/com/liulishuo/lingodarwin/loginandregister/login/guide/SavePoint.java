/*
 * Contract for anything that reports a page name and its GuidePayload.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide;

public interface SavePoint {

    String getPageName();

    GuidePayload getPayload();
}
