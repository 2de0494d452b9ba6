/*
 * Helpers for patch files and patch metadata. They name paths under the app's data directory, read
 * the installed version code, and keep MD5-to-version records in PatchPrefs. They also pick a
 * rollout percentage and check a downloaded patch's header. After that check, the remaining bytes
 * go to a verified copy whose MD5 is returned.
 */
package com.liulishuo.oktinker.util

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom

object PatchUtils {

  // Magic header a downloaded patch must start with; it is stripped when copying
  private val HEADER = byteArrayOf('l'.toByte(), 'l'.toByte(), 's'.toByte())

  fun getPatchDir(context: Context?): File? {
    return context?.applicationInfo?.let { File(it.dataDir, "tinker_patch") }
  }

  /**
   * The name is index, dash, version: index 0 and version 5 give 0-5.apk inside tinker_patch.
   */
  fun getPatchFile(context: Context?, patchVersion: Long, index: Int): File {
    return File(getPatchDir(context), index.toString() + "-" + patchVersion + ".apk")
  }

  fun getVerifiedPatchFile(context: Context?, patchVersion: Long, index: Int): File {
    return File(getPatchDir(context), index.toString() + "-" + patchVersion + "-verified.apk")
  }

  fun getVersionCode(context: Context?): Int {
    var versionCode: Int? = 0
    try {
      val pm = context?.packageManager
      val pi = if (context == null || pm == null) null else pm.getPackageInfo(context.packageName, 0)
      versionCode = pi?.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
      TinkerLog.w("TinkerPatchUtils", "getVersionCode exception %s", e.message)
    }
    // A null context leaves pi null and yields 1, whereas a missing package keeps the initial 0.
    return versionCode ?: 1
  }

  fun getSavedPatchVersion(patchMd5: String?): Long {
    return if (patchMd5 != null) {
        PatchPrefs.getLong(patchMd5, 0)
      } else {
        0
      }
  }

  fun savePatchVersion(patchMd5: String, patchVersion: Long) {
    PatchPrefs.putLong(patchMd5, patchVersion)
  }

  fun getPatchPercentage(): Int {
    val percentage = PatchPrefs.getInt(PatchPrefs.percentageKey, -1)
    // With no stored value, the default -1 leads to a random number from 0 to 99. It is not saved,
    // so each call may return a different value.
    return if (percentage < 0) {
      SecureRandom().nextInt(100)
    } else {
      percentage
    }
  }

  fun verifyAndCopyPatch(patch: File, verifiedPatch: File): String? {
    var ips: InputStream? = null
    var ops: OutputStream? = null
    try {
      if (verifiedPatch.exists()) {
        verifiedPatch.delete()
      }

      ips = FileInputStream(patch)
      ops = FileOutputStream(verifiedPatch)
      val header = ByteArray(3)
      // The header bytes are consumed here, so the copy loop below writes only what follows them.
      // null is returned on a mismatch or on any I/O error.
      ips.read(header)
      if (!header.contentEquals(HEADER)) {
        return null
      }

      val buf = ByteArray(1024)
      var byteCount = ips.read(buf)
      while (byteCount > 0) {
        ops.write(buf, 0, byteCount)
        byteCount = ips.read(buf)
      }
      ops.flush()
      return SharePatchFileUtil.getMD5(verifiedPatch)
    } catch (e: Exception) {
      return null
    } finally {
      ips?.close()
      ops?.close()
    }
  }

}
