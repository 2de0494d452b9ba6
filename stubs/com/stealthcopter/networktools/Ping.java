// Stand-in for AndroidNetworkTools' com.stealthcopter.networktools.Ping (not served): one ping through
// InetAddress.isReachable, the library's own fallback when the system ping command can't run.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;

public class Ping {
    private final InetAddress address;
    private int timeOutMillis = 1000;

    private Ping(InetAddress address) {
        this.address = address;
    }

    public static Ping onAddress(InetAddress address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        if (timeOutMillis < 0) throw new IllegalArgumentException("Times cannot be less than 0");
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /** Pings once; an unreachable address or a failure gives a result whose error is set. */
    public PingResult doPing() {
        PingResult result = new PingResult(address);
        long start = System.nanoTime();
        try {
            result.isReachable = address.isReachable(timeOutMillis);
            result.timeTaken = (System.nanoTime() - start) / 1e6f;
            if (!result.isReachable) result.error = "Timed Out";
        } catch (IOException e) {
            result.isReachable = false;
            result.error = "IOException: " + e.getMessage();
        }
        return result;
    }
}
