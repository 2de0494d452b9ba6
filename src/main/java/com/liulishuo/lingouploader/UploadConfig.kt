/*
 * Holds one set of upload settings (priority, enabled flag, upload limit and the submit count that
 * triggers an upload) in mutable fields. Each setter returns the same object, so calls can be
 * chained. The companion hands out one shared default instance.
 */
package com.liulishuo.lingouploader

class UploadConfig {

    private var priority: Int = 5
    private var enabled: Boolean = false
    private var uploadLimit: Int = 10
    private var triggerUploadCount = 10

    fun getPriority(): Int {
        return priority
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getTriggerUploadCount(): Int {
        return triggerUploadCount
    }

    fun getUploadLimit(): Int {
        return uploadLimit
    }

    fun setPriority(priority: Int): UploadConfig {
        this.priority = priority
        return this
    }

    fun setEnabled(enabled: Boolean): UploadConfig {
        this.enabled = enabled
        return this
    }

    fun setTriggerUploadCount(triggerUploadCount: Int): UploadConfig {
        this.triggerUploadCount = triggerUploadCount
        return this
    }

    fun setUploadLimit(uploadLimit: Int): UploadConfig {
        this.uploadLimit = uploadLimit
        return this
    }

    companion object {

        /**
         * UploadTrigger.onSubmit falls back to this single object, so changes made to it reach
         * every caller that uses it.
         */
        private val defaultInstance = UploadConfig()

        fun getDefaultInstance(): UploadConfig {
            return defaultInstance
        }
    }

}
