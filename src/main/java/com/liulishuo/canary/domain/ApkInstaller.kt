/*
 * Opens the system package installer for a downloaded APK, doing nothing if the file is missing.
 * Before Android N it passes a plain file URI, first running chmod 755 on paths under /data and
 * ignoring any failure. From N on it passes a FileProvider content URI and grants read access to
 * the activity that receives it.
 */
package com.liulishuo.canary.domain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class ApkInstaller(private val context: Context) {

    operator fun invoke(file: File) {
        if (!file.exists()) {
            return
        }
        context.startActivity(createInstallIntent(file))
    }

    private fun createInstallIntent(file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkUri: Uri
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // < android n
            if (file.absolutePath.startsWith("/data")) {
                try {
                    val command = "chmod 755 ${file.absolutePath}"
                    val process = Runtime.getRuntime().exec(command)
                    process.waitFor()
                    process.destroy()
                } catch (ignore: Exception) {
                }
            }
            apkUri = Uri.fromFile(file)
        } else {
            // The authority is the package name plus ".canary.provider", so the manifest must
            // declare a FileProvider with exactly that authority, or this call throws.
            apkUri = FileProvider.getUriForFile(this.context, "${context.packageName}.canary.provider", file)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.grantUriPermission(context.packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        // NEW_TASK lets the stored context start the activity even when it is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
