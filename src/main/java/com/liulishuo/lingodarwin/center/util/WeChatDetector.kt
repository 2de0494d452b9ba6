/*
 * Scans every installed package for the WeChat package name, ignoring case, and stops at the first
 * match.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 检测微信是否安装
 * @param context 应用程序的上下文
 * @return 如果微信已经安装，返回true；否则返回false
 */
fun isWeChatInstalled(context: Context): Boolean {
    val pm: PackageManager = context.packageManager
    val infoList = pm.getInstalledPackages(0)
    if (infoList != null) {
        for (info in infoList) {
            val packageName = info.packageName
            if ("com.tencent.mm".equals(packageName, true)) {
                return true
            }
        }
    }
    return false
}
