package com.liulishuo.lingodarwin.center.constant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.StatFs
import java.io.File

/**
 * Where the app keeps its files and how much room is left: the cache folder (on the external
 * storage when it is there, else the internal one) and the free bytes of both storages.
 */
object StoragePaths {

    /** The app's cache folder: the external one when it is mounted, else the internal one. */
    @JvmStatic
    fun getCacheDir(context: Context): File {
        val external = if (isExternalStorageAvailable()) context.externalCacheDir else null
        return external ?: context.cacheDir
    }

    @JvmStatic
    fun isExternalStorageAvailable(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /** Reading the shared external storage needs the storage permission below Android 10. */
    @JvmStatic
    fun canAccessExternalStorage(context: Context): Boolean =
        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ||
            context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun getAvailableInternalStorageSize(): Long = availableBytes(Environment.getDataDirectory())

    @JvmStatic
    fun getAvailableExternalStorageSize(): Long =
        if (isExternalStorageAvailable()) availableBytes(Environment.getExternalStorageDirectory()) else 0L

    private fun availableBytes(dir: File?): Long {
        if (dir == null) return 0L
        return try {
            StatFs(dir.path).availableBytes
        } catch (e: IllegalArgumentException) {
            dir.usableSpace
        }
    }
}
