// Stand-in for AndroidNetworkTools' com.stealthcopter.networktools.ping.PingStats (not served): totals of repeated pings.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingStats {
    private final InetAddress ia;
    private final long noPings;
    private final long packetsLost;
    private final float averageLatency;
    private final float minLatency;
    private final float maxLatency;

    /** totalTimeTaken is the sum of the round trips in milliseconds; the average is taken over all pings. */
    public PingStats(InetAddress ia, long noPings, long packetsLost, float totalTimeTaken, float minLatency, float maxLatency) {
        this.ia = ia;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        this.averageLatency = totalTimeTaken / noPings;
        this.minLatency = minLatency;
        this.maxLatency = maxLatency;
    }

    public float getAverageLatency() {
        return averageLatency;
    }
}
