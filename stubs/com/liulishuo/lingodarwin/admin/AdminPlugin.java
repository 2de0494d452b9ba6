// Stand-in for the admin plugin (HostBridge, loaded by PluginRegistry by name): the separate host application it bridges to is not part of this program, so the host is reported absent.
package com.liulishuo.lingodarwin.admin;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.lingodarwin.hostbridge.HostBridge;
import com.liulishuo.plugin.Plugin;

public class AdminPlugin implements Plugin, HostBridge {

    @Override
    public Object getApi() {
        return this;
    }

    @Override
    public boolean isHostAvailable() {
        return false;
    }

    @Override
    public boolean isHostReady() {
        return false;
    }

    /** No host to open: nothing happens. */
    @Override
    public void openHostPage(Activity appCompatActivity, String host) {
    }

    @Override
    public int getHostVersionCode(Context context) {
        return 0;
    }

    @Override
    public boolean isHostInstalled(Context context) {
        return false;
    }

    @Override
    public boolean isHostLoggedIn(Context context) {
        return false;
    }

    /** No host: an empty name. */
    @Override
    public String getHostName(Context context) {
        return "";
    }

    @Override
    public int getHostChannel(Context context) {
        return 0;
    }
}
