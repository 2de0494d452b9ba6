package com.liulishuo.lingodns.query;

import com.liulishuo.lingodns.util.Cancelable;
import com.liulishuo.lingodns.util.ResultCallback2;

import kotlin.Metadata;

@Metadata
public interface QueryRunner {

    /**
     * Runs the lookup asynchronously and reports through the callback, and the returned handle can
     * cancel it.
     */
    Cancelable query(String hostname, ResultCallback2<QueryResult> callback);
}
