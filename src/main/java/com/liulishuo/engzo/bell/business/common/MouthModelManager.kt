/*
 * Keeps the on-device mouth-detection model current: it compares the server's version string with
 * the one saved in BellPreferences, checks that four unpacked model files exist with matching
 * MD5s, and downloads and unzips the archive when needed. A typical sequence is fetchRemoteVersion
 * for the model and an update flag, then checkNeedsUpdate to check files on the io scheduler, then
 * downloadModel. The download verifies the archive's MD5 before unpacking and every model file
 * afterwards. cancel stops work through the shared download queue.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.MouthDetectVersionModel
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.center.util.UserSession
import io.reactivex.Single
import okhttp3.Call
import java.io.File
import java.util.concurrent.Callable

class MouthModelManager {

    private var call: Call? = null
    /**
     * One queue per manager instance, so cancel reaches the download started by this manager's
     * downloadModel.
     */
    private val downloadQueue = AssetDownloader()

    private fun outputDirPath(): String = BellPath.MOUTH_DETECT_DIR_PATH.value
    private fun zipDirPath(): String = BellPath.MOUTH_DETECT_ZIP_DIR_PATH.value

    /**
     * Version saved in preferences, read fresh on each access; a missing value becomes an empty
     * string rather than null.
     */
    val localVersion: String
        get() {
            return BellPreferences.getString("mouth_model_version").orEmpty()
        }

    /**
     * Requests the server version for the constant-pool mouth version, maps it through
     * compareVersion, and delivers the pair on the main thread.
     */
    fun fetchRemoteVersion(): Single<Pair<MouthDetectVersionModel, Boolean>> {
        return DWApi.get().getBellService().requestMouthDetectModelVersion(LingoConstantPool.getBellMouthVersion())
                .map {
                    compareVersion(it)
                }
                .observeOn(DWSchedulers2.main())
    }

    /**
     * Second value is true whenever the strings differ, with no ordering: server "3" against local
     * "2" or "4" both give true, and only an exact match gives false.
     */
    fun compareVersion(versionModel: MouthDetectVersionModel): Pair<MouthDetectVersionModel, Boolean> {
        val localVersion = this.localVersion
        PhonemePracticeActivityLoggerTag.debug("onlineVersion: $versionModel, localVersion: $localVersion")
        return if (versionModel.version == localVersion) {
            versionModel to false
        } else {
            versionModel to true
        }
    }

    /**
     * 检查本地的模型文件是否需要更新
     */
    fun checkNeedsUpdate(versionModel: MouthDetectVersionModel): Single<Boolean> {
        // Emits true when a file is missing or its MD5 fails; a file that exists but mismatches is
        // deleted and the Single ends in an error, because verifyMd5 throws.
        return Single.fromCallable(Callable { !isModelReady(versionModel) })
                .subscribeOn(DWSchedulers2.io())
                .observeOn(DWSchedulers2.main())
    }

    /**
     * 下载口型模型文件
     */
    fun downloadModel(versionModel: MouthDetectVersionModel, callback: DownloadCallback) {
        // Appends the current millis and user id (empty when null) as a query value, so every
        // request URL differs, e.g. "?v=<millis>_<userId>".
        val url = "${versionModel.modelUrl}?v=${System.currentTimeMillis()}_${UserSession.instance.getUserId() ?: ""}"

        // Archive is saved as mouth_models.zip in the zip directory and unpacked into the output
        // directory.
        val task = DownloadTaskQueue().addZipTask(url, zipDirPath(), "mouth_models.zip", outputDirPath(),
                object : UnzipCallback {
                    override fun onUnzipStart() {
                        // Verifies the downloaded archive before unpacking; a mismatch deletes the
                        // zip and throws out of this callback.
                        val checkFile = File(zipDirPath(), "mouth_models.zip")
                        verifyMd5(checkFile.absolutePath, versionModel.md5)
                    }

                    override fun onUnzipEnd() {
                        // After unpacking, all four files must pass verifyAllFiles, otherwise
                        // check throws IllegalStateException naming the version.
                        check(isModelReady(versionModel)) { "check unzipped file with version: $versionModel" }
                    }
                })
        // Progress and outcome are reported to the caller's callback through the AssetDownloader.
        downloadQueue.startDownload(task, callback)
    }

    @VisibleForTesting
    fun verifyMd5(path: String, targetMd5: String): Boolean {
        return VersionVerifier.verifyMd5(path, targetMd5)
    }

    @VisibleForTesting
    fun isModelReady(versionModel: MouthDetectVersionModel): Boolean {
        return VersionVerifier.verifyAllFiles(versionModel)
    }

    /**
     * Stops both the held Call, if set, and the download queue.
     */
    fun cancel() {
        call?.cancel()
        downloadQueue.cancel()
    }


    /**
     * Static checks usable without an instance; the instance methods verifyMd5 and isModelReady
     * delegate here.
     */
    companion object VersionVerifier {

        @WorkerThread
        fun verifyMd5(path: String, targetMd5: String): Boolean {
            val localMd5 = FileNameEncoder.getFileMd5(path)
            PhonemePracticeActivityLoggerTag.debug("[MD5 check] $path ,local: $localMd5, target: $targetMd5")
            val result = localMd5.equals(targetMd5, ignoreCase = true)
            if (!result) {
                File(path).delete()
                throw IllegalStateException("File [$path]'s md5 [$localMd5] not match [$targetMd5]")
            }
            return result
        }

        @WorkerThread
        fun verifyAllFiles(versionModel: MouthDetectVersionModel): Boolean {
            // Each model path is paired with the MD5 field beside it; these pairs define which
            // files count as ready.
            val checkFiles = arrayOf(
                    AudioPathResolver.mouthDetectModelPath() to versionModel.classifierMd5,
                    AudioPathResolver.mouthDetectPhonemePath() to versionModel.landmarkMd5,
                    AudioPathResolver.mouthDetectActionUnitPath() to versionModel.reduceDimMd5,
                    AudioPathResolver.mouthDetectConfigPath() to versionModel.standardMd5
            )
            for (checkFile in checkFiles) {
                val isFileExisted = File(checkFile.first).exists()
                PhonemePracticeActivityLoggerTag.debug("[File check] ${checkFile.first} ,exists: $isFileExisted")
                // Short-circuits: a missing file returns false without hashing, and the first
                // failure stops the loop.
                if (!(isFileExisted && verifyMd5(checkFile.first, checkFile.second))) {
                    return false
                }
            }
            return true
        }
    }
}
