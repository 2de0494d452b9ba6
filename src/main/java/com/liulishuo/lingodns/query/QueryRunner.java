/*
 * Looks up a hostname, reporting success or error through one callback and returning a cancel
 * handle.
 */
package com.liulishuo.lingodns.query;

import com.liulishuo.lingodns.util.Cancellable;
import com.liulishuo.lingodns.util.ResultCallback2;

public interface QueryRunner {

    Cancellable query(String hostname, ResultCallback2<DnsQueryResult> callback);
}
