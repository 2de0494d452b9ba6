// Stand-in for AndroidNetworkTools' com.stealthcopter.networktools.ping.PingResult (not served): one ping's outcome.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress ia;
    public boolean isReachable;
    public String error = null;
    /** Round trip in milliseconds. */
    public float timeTaken;

    public PingResult(InetAddress ia) {
        this.ia = ia;
    }

    public boolean hasError() {
        return error != null;
    }
}
