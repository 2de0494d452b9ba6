/*
 * Supplies a UmsActionHost to whichever code holds an implementation.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;

public interface ComponentProvider {
    UmsActionHost getComponent();
}
