/*
 * Maps a CanaryEnvironment to the CanaryDataSource that serves it.
 */
package com.liulishuo.canary;

import com.liulishuo.canary.data.CanaryDataSource;

public abstract interface CanarySourceFactory {
    
    public abstract CanaryDataSource getRepository(CanaryEnvironment environment);
}
