/*
 * Callback that is handed an NCCPackage when one is received.
 */
package com.liulishuo.lingodarwin.session.callback;

import com.liulishuo.profile.api.NCCPackage;

public interface SessionPackageListener {
    void onPackageReceived(NCCPackage nCCPackage);
}
