/*
 * Fetches the device's IP over the network and formats it as "ip(cname)". On any failure it
 * returns a localized unknown-IP text instead.
 */
package com.liulishuo.lingodarwin.profile.util

import android.content.Context
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object IpAddressFetcher {
    fun fetchIpAddress(context: Context): String {
        return try {
            val request = Request.Builder().url("").get().build()
            // execute() is synchronous, so this blocks the calling thread until the response
            // arrives.
            val call = OkHttpClient.Builder().build().newCall(request)
            val json = call.execute().body()!!.string()
            // Cut the JSON part out of the response text before parsing it
            val jsonObject = json.substring(json.indexOf(""), json.indexOf("") + 1)
            val ip = JSONObject(jsonObject)
            ip.getString("") + "(" + ip.getString("cname") + ")"
        } catch (e: Exception) {
            ProfileLog.d("InternetUtil", "get ip address failure", e)
            context.getString(ProfileResources.ProfileR.un_know_ip)
        }
    }

}
