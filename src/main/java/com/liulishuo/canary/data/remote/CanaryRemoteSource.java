/*
 * Contract for the remote canary side: fetch and join return Single results, while save and
 * getCachedCanary handle a Canary directly.
 */
package com.liulishuo.canary.data.remote;

import com.liulishuo.canary.data.bean.Canary;
import com.liulishuo.canary.data.bean.FetchBody;
import com.liulishuo.canary.data.bean.Join;
import com.liulishuo.canary.data.bean.JoinBody;

import io.reactivex.Single;

public abstract interface CanaryRemoteSource {
    
    public abstract void save(Canary canary);
    
    public abstract Single<Canary> fetch(FetchBody body);
    
    public abstract Single<Join> join(JoinBody body);
    
    public abstract Canary getCachedCanary();
}
