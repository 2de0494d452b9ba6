/*
 * Tests a list of hosts and reports a host-to-integer map through one callback, returning a cancel
 * handle.
 */
package com.liulishuo.lingodns.speedtest;

import com.liulishuo.lingodns.util.Cancellable;
import com.liulishuo.lingodns.util.ResultCallback2;

import java.util.List;
import java.util.Map;

public interface SpeedTester {

    Cancellable testSpeed(List<String> hosts, ResultCallback2<Map<String, Integer>> callback);
}
