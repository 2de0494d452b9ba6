/*
 * Maps a hostname to the query runners that can look it up.
 */
package com.liulishuo.lingodns;

import com.liulishuo.lingodns.query.QueryRunner;

import java.util.List;

public interface HostResolver {

    List<QueryRunner> resolve(String hostname);

}
