/*
 * Keeps one in-memory copy of a network response. fetchWithFallback serves it in this order: the
 * memory copy, then the subclass's loadLocal result, then request(). A successful request is
 * stored and passed to onSaved. requestAndSave always calls request(), and reset clears the memory
 * copy.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import io.reactivex.Single

/**
 * @desc 需要做缓存的数据
 */
public abstract class RequestCache<T : DWRetrofitable> {

    @Volatile
    private var cached: T? = null

    /**
     * 如果cached中有缓存数据，直接返回
     * 如果没有，且loadLocal方法返回空，则从网络上请求数据，保存缓存并返回
     * 如果没有，且loadLocal方法不返回空，则直接返回loadLocal结果
     */
    fun fetchWithFallback(): Single<T> {
        // The volatile field is read once, so the null check and the returned value see the same
        // object.
        val cachedValue = this.cached
        if (cachedValue != null) {
            return Single.just(cachedValue)
        }
        // A local result is returned but not stored in cached, so loadLocal runs again on each
        // later call until a request succeeds.
        loadLocal()?.let {
            return Single.just(it)
        }
        var stream = request()
            .doOnSuccess {
                storeCached(it)
                onSaved(it)
            }
        // 如果能提供默认值，在请求出错的时候把默认值返回
        if (getDefault() != null) {
            stream = stream.onErrorResumeNext { Single.just(getDefault()) }
        }
        return stream
    }

    /**
     * 只从网络上请求数据，请求成功后会做缓存
     */
    fun requestAndSave(): Single<T> = request()
        .doOnSuccess {
            storeCached(it)
            onSaved(it)
        }

    public fun getCached(): T? = cached

    public fun getLocal(): T? = loadLocal()

    protected abstract fun request(): Single<T>

    protected open fun getDefault(): T? = null

    private fun storeCached(stored: T) {
        this.cached = stored
    }

    public fun reset() {
        cached = null
    }

    protected open fun onSaved(stored: T) {
        //do nothing
    }

    protected open fun loadLocal(): T? = null

}
