/*
 * Callback contract for Activity lifecycle stages, each given the Activity plus an id and a
 * nullable name; every method has an empty default body, so an implementer overrides only the
 * stages it needs.
 */
package com.liulishuo.thanossdk.callback

import android.app.Activity

interface ActivityListener {
    /**
     * 页面创建时触发
     */
    fun onPageCreate(activity: Activity, id: Long, name: String?){}
    /**
     * 页面开始显示
     */
    fun onPageStart(activity: Activity, id: Long, name: String?){}
    /**
     * 页面显示后回调
     */
    fun onPageResume(activity: Activity, id: Long, name: String?){}
    /**
     * 页面暂停
     */
    fun onPagePause(activity: Activity, id: Long, name: String?){}
    /**
     * 页面从停止后重新开始
     */
    fun onPageRestart(activity: Activity, id: Long, name: String?){}
    /**
     * 页面停止
     */
    fun onPageStop(activity: Activity, id: Long, name: String?){}
    /**
     * 销毁时触发回调
     */
    fun onPageDestroy(activity: Activity, id: Long, name: String?){}

}
