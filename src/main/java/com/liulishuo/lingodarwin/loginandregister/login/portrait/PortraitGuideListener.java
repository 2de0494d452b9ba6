/*
 * A single-method callback through which an implementer is asked to show the portrait guide.
 */
package com.liulishuo.lingodarwin.loginandregister.login.portrait;

public interface PortraitGuideListener {
    void showPortraitGuide();
}
