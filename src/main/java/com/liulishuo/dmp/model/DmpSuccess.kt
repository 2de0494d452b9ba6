/*
 * Success result carrying a code, a message, a JSON array of data and an optional resource;
 * toString prints each one on its own line.
 */
package com.liulishuo.dmp.model

import org.json.JSONArray

data class DmpSuccess(
        private val code: String,
        private val msg:String,
        val data: JSONArray = JSONArray(),
        private val resourceBean: ResourceContentBean? = null
){
    override fun toString(): String {
        return "result = Success\nCode = $code\nmsg = $msg\ndata = $data\nresourceBean = $resourceBean"

    }
}
