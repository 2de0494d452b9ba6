package com.liulishuo.lingouploader

/**
 * How an uploader works through the items it is given: [getBatchSize] items per upload call, a
 * refused upload retried ([isAutoRetry]) at most [getRetryCount] times, at most
 * [getMaxConcurrency] uploads at once. Setters return this so calls can be chained.
 */
class OrderExtras {

    private var retryCount: Int = 1
    private var autoRetry: Boolean = true
    private var maxConcurrency: Int = 1
    private var batchSize: Int = Int.MAX_VALUE

    fun getRetryCount(): Int = retryCount

    fun isAutoRetry(): Boolean = autoRetry

    fun getMaxConcurrency(): Int = maxConcurrency

    fun getBatchSize(): Int = batchSize

    fun setRetryCount(retryCount: Int): OrderExtras {
        this.retryCount = retryCount
        return this
    }

    fun setAutoRetry(autoRetry: Boolean): OrderExtras {
        this.autoRetry = autoRetry
        return this
    }

    fun setMaxConcurrency(maxConcurrency: Int): OrderExtras {
        this.maxConcurrency = maxConcurrency
        return this
    }

    fun setBatchSize(batchSize: Int): OrderExtras {
        this.batchSize = batchSize
        return this
    }
}
