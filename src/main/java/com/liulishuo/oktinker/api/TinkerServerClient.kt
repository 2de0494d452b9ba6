/*
 * Runs one update check. It asks the server for the latest patch, decides whether to apply it,
 * gets the file from disk or by download, and hands a verified copy to the listener. The response
 * passes through ordered gates: missing body, non-200 status, unparseable JSON, non-positive
 * version, rollout percentage, then the file check. An empty body and a network failure are only
 * logged. Every other path ends in onFinish, onError, onProgress or, after verification, verify.
 */
package com.liulishuo.oktinker.api

import android.text.TextUtils
import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.oktinker.callback.PatchListener
import com.liulishuo.oktinker.exception.OKTinkerException
import com.liulishuo.oktinker.model.TinkerPatchModel
import com.liulishuo.oktinker.util.DownloadUtils
import com.liulishuo.oktinker.util.PatchUtils
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TinkerServerClient(val listener: PatchListener?) {

  val TAG = "TinkerServerClient"

  fun checkForUpdate() {
    val context = OKTinkerManager.context
    // The version code comes from PatchUtils, and app id and channel come from the installed
    // manager.
    TinkerApi.requestLatestPatch(OKTinkerManager.getAppId(), PatchUtils.getVersionCode(context),
        OKTinkerManager.getChannel(),
        object : Callback {
          // A network failure is only logged; the listener gets no call, so a later check is
          // needed to retry.
          override fun onFailure(call: Call?, e: IOException?) = TinkerLog.w(TAG,
              "fetch patch failed: %s",
              e?.message)

          override fun onResponse(call: Call?, response: Response?) {
            try {
              // The body string can be read only once, so it is taken here and reused for logging
              // and parsing.
              val result = response?.body()?.string()
              val code = response?.code()
              if (result == null) {
                TinkerLog.i(TAG, "fetch patch failed: response == null")
                return
              }
              // Any status other than 200, such as 404, is treated as "no patch available" and
              // reported as onFinish.
              if (code == null || code != 200) {
                TinkerLog.i(TAG, "don't need patch, Patch not exist")
                listener?.onFinish()
                return
              }
              TinkerLog.i(TAG, "responseCode: $code, response: $result")
              val pathModel = TinkerPatchModel.from(result)
              // Recorded before the null check, so a parse failure stores 0 as the latest version.
              OKTinkerManager.setLatestVersion(pathModel?.versionTimestampUsec ?: 0)
              if (pathModel == null) {
                //解析JSON异常
                listener?.onError(
                    OKTinkerException("json format exception == $result", -1))
                return
              }
              if (pathModel.versionTimestampUsec <= 0) {
                //不需要打补丁
                listener?.onFinish()
                return
              }
              // For example, if getPatchPercentage() returns 30 and the model's percentage is 20,
              // the check stops with onProgress(30, 20); if the model's percentage is 50, it goes
              // on.
              if (PatchUtils.getPatchPercentage() > pathModel.percentage) {
                listener?.onProgress(PatchUtils.getPatchPercentage(), pathModel.percentage)
                return
              }

              // The local path depends on the patch version and the app version, so each patch
              // release gets its own file.
              val patchFile = PatchUtils.getPatchFile(context, pathModel.versionTimestampUsec,
                  pathModel.appVersion)
              // An existing file is reused only when its MD5 matches the server's; otherwise it is
              // downloaded again to the same path.
              if (patchFile.exists() && SharePatchFileUtil.getMD5(patchFile) == pathModel.md5) {
                TinkerLog.i(TAG, "patch exist {" + pathModel.url + "}")
                savePatch(patchFile, pathModel)
              } else {
                TinkerLog.i(TAG, "start download patch {" + pathModel.url + "}")
                TinkerApi.downloadPatch(pathModel.url, patchFile,
                    object : DownloadUtils.DownloadListener2 {
                      override fun onError(e: Exception) {
                        TinkerLog.i(TAG, "path download error {" + pathModel.url + "}")
                        listener?.onError(OKTinkerException(e, -1))
                      }

                      override fun onSuccess() {
                        TinkerLog.i(TAG, "path download completed {" + pathModel.url + "}}")
                        savePatch(patchFile, pathModel)
                      }
                    })
              }
            } catch (e: Exception) {
              // Wraps parse, file and listener errors from this callback as code -1, the same code
              // used for JSON and download failures.
              listener?.onError(OKTinkerException("fetch patch failed", e, -1))
            } finally {
              // Runs on every return path, including the early ones, so the response is always
              // closed.
              response?.close()
            }
          }
        })
  }

  /**
   * 保存补丁并且更新补丁等级
   */
  fun savePatch(patchFile: File, pathModel: TinkerPatchModel) {
    // verifyAndCopyPatch copies the file to this verified path and returns its MD5, or an empty
    // value if the check fails.
    val verifiedPatchFile = PatchUtils.getVerifiedPatchFile(OKTinkerManager.context,
        pathModel.versionTimestampUsec, pathModel.appVersion)
    val patchMD5 = PatchUtils.verifyAndCopyPatch(patchFile, verifiedPatchFile)
    if (TextUtils.isEmpty(patchMD5)) {
      // Code -2 marks a failed patch check, apart from the -1 used for fetch, parse and download
      // errors.
      listener?.onError(
          OKTinkerException("patch check failed", -2))
      return
    }
    // TextUtils.isEmpty returns true for null, so patchMD5 is non-null past the check above.
    PatchUtils.savePatchVersion(patchMD5!!, pathModel.versionTimestampUsec)
    OKTinkerManager.setPatchMd5(patchMD5)
    // The listener receives the verified copy, not the downloaded file, together with its MD5 and
    // version.
    listener?.verify(verifiedPatchFile, patchMD5, pathModel.versionTimestampUsec)
  }
}
