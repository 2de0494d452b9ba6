/*
 * Contract for canary data. It covers storing a value per key and reading tags per key, fetching a
 * Canary with a force flag, joining, and returning a cached Canary; fetch and join report a single
 * result through Single.
 */
package com.liulishuo.canary.data;

import com.liulishuo.canary.data.bean.Canary;
import com.liulishuo.canary.data.bean.FetchBody;
import com.liulishuo.canary.data.bean.Join;
import com.liulishuo.canary.data.bean.JoinBody;

import io.reactivex.Single;

import java.util.Set;

public abstract interface CanaryDataSource {
    
    public abstract void saveValue(String key, String serviceName);
    
    public abstract Set<String> getTags(String key);
    
    public abstract Single<Canary> fetch(FetchBody body, boolean force);
    
    public abstract Single<Join> join(JoinBody body);
    
    public abstract Canary getCachedCanary();
}
