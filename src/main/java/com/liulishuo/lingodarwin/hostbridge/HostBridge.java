/*
 * Contract through which callers check a host's availability, readiness, install state and login
 * state, read its version code, name and channel, and open a page in it.
 */
package com.liulishuo.lingodarwin.hostbridge;

import android.app.Activity;
import android.content.Context;

public interface HostBridge {

    boolean isHostAvailable();

    boolean isHostReady();

    void openHostPage(Activity appCompatActivity, String host);

    int getHostVersionCode(Context context);

    boolean isHostInstalled(Context context);

    boolean isHostLoggedIn(Context context);

    String getHostName(Context context);

    int getHostChannel(Context context);
}
