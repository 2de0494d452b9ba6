/*
 * Defines a tracker that adds its common parameters to every action and page event it sends to
 * UiTracker.instance. page() also remembers the page name, and later events report that name as
 * their page. chain() combines two trackers so their parameter maps are merged.
 */
package com.liulishuo.russell.ui

import android.os.Bundle

interface EnvTracker {

    fun getCommonParams(): Map<String, String>

    /**
     * The entries this tracker's environment properties (category, page_name, …) read.
     */
    val environment: Map<String, String>
        get() = getCommonParams()

    /**
     * 用于在 UI 组件的变化过程中进行转变
     */
    fun saveInstanceState(outState: Bundle, key: String = "tracker")

    fun restoreInstanceState(savedInstanceState: Bundle, key: String = "tracker")

    /**
     * 埋 Action 点
     */
    fun action(name: String, params: Map<String, Any> = emptyMap()) {
        // A null pageName is sent as an empty string, and any key in params replaces the common
        // parameter with the same key.
        UiTracker.instance.action(pageName ?: "", name, getCommonParams() + params)
    }

    /**
     * 埋 Page 点，并记下当前页面
     */
    fun page(name: String, params: Map<String, Any> = emptyMap()) {
        UiTracker.instance.page(pageName ?: "", name, getCommonParams() + params)
        // The name is recorded after reporting, so page("b") right after page("a") is sent with
        // page "a" and name "b".
        pageName = name
    }

    /**
     * 返回自身
     */
    fun self(): EnvTracker = this

    /**
     * 获取调用方法失败的事件
     */
    fun failureName(): String {
        // For example, process "retrieve_validation_code" yields "binding_failed", and any other
        // process, including null, yields "process_failed".
        return when (processName) {
            "retrieve_validation_code" -> "binding_failed"
            else -> "process_failed"
        }
    }

    /**
     * 连接其他 Tracker, 允许参数嵌套调用。
     */
    fun chain(other: EnvTracker): EnvTracker = WrappingEnvTracker(this, other)
}
