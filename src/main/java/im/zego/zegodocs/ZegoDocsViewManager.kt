/*
 * Wraps the ZegoDocsSDK singleton in a singleton of its own. init stores the config, checks it,
 * then sets the SDK cache, log and test flag before starting the SDK with key bytes parsed from
 * appSign. The SDK's upload and conversion callbacks become IZegoDocsViewUploadListener.onUpload
 * calls, with stage 1 for upload and 2 for conversion, and SDK errors go through ErrorCodeMapper.
 * The cache helpers read the lateinit config, so init must be called first or they throw.
 */
package im.zego.zegodocs

import androidx.annotation.Keep
import im.zego.zegodocs.sdk.ErrorCodeMapper
import im.zego.zegodocs.sdk.ZegoDocsSDK
import im.zego.zegodocs.sdk.callback.IZegoDocsConvertStatusCallback
import im.zego.zegodocs.sdk.callback.IZegoDocsInitCallback
import im.zego.zegodocs.sdk.callback.IZegoDocsUploadingCallback
import im.zego.zegodocs.sdk.model.ZegoDocsConvertInfo
import im.zego.zegodocs.sdk.model.ZegoProgress
import java.io.File

class ZegoDocsViewManager {
    private val sdk: ZegoDocsSDK
    private lateinit var config: ZegoDocsViewConfig

    @Keep
    companion object {
        private var instance: ZegoDocsViewManager? = null

        @JvmStatic
        fun getInstance(): ZegoDocsViewManager {
            // Creates the instance on the first call and returns that same object on later calls.
            return instance ?: ZegoDocsViewManager().let {
                instance = it
                instance
            }!!
        }
    }

    init {
        sdk = ZegoDocsSDK.getInstance()
    }

    /**
     * Stage 1 reporting. A nonzero SDK error is mapped and reported. A null progress reports
     * 2000001. Otherwise the result is 0 and params carries upload_percent.
     */
    private class UploadingCallback(private val listener: IZegoDocsViewUploadListener) :
        IZegoDocsUploadingCallback {
        override fun onUploading(
            taskId: Int,
            errorCode: Int,
            fileName: String,
            progress: ZegoProgress?
        ) {
            val params = HashMap<String, Any>()
            if (errorCode != 0) {
                listener.onUpload(1, ErrorCodeMapper.mapError(errorCode), params)
                return
            }

            if (progress == null) {
                listener.onUpload(1, 2000001, params)
                return
            }

            params["upload_percent"] = progress.getProgress()
            listener.onUpload(1, 0, params)
        }
    }

    /**
     * Stage 2 reporting, checked in this order: a nonzero error code is mapped, a null info
     * reports 2000001, and any status other than 16 goes through mapErrorOr with 2000001 as the
     * fallback.
     */
    private class ConvertStatusCallback(private val listener: IZegoDocsViewUploadListener) :
        IZegoDocsConvertStatusCallback {
        override fun onConvertStatus(
            taskId: Int,
            errorCode: Int,
            info: ZegoDocsConvertInfo?
        ) {
            val params = HashMap<String, Any>()

            if (errorCode != 0) {
                listener.onUpload(2, ErrorCodeMapper.mapError(errorCode), params)
                return
            }

            if (info == null) {
                listener.onUpload(2, 2000001, params)
                return
            }
            if (info.status != 16) {
                listener.onUpload(
                    2,
                    ErrorCodeMapper.mapErrorOr(info.status, 2000001),
                    params
                )
                return
            }

            // Only status 16 reaches here: the result is 0, and upload_fileid is info.type or an
            // empty value when type is null.
            params["upload_fileid"] = info.type ?: ""
            listener.onUpload(2, 0, params)
        }
    }

    /**
     * Deletes depth first, so each directory's children go before the directory itself. The first
     * failed delete stops the walk and returns false. A directory whose listing comes back null
     * returns true without being deleted.
     */
    private fun deleteRecursive(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles() ?: return true) {
            val ret = deleteRecursive(child)
            if (!ret) {
                return false
            }
        }
        return fileOrDirectory.delete()
    }

    /**
     * Sums all entries, recursing into subdirectories through getFileSize. An entry whose size
     * lookup throws is skipped. If the running total turns negative after an addition, the loop
     * stops and returns that total.
     */
    private fun getDirectorySize(directory: File): Long {
        require(directory.exists()) { "$directory does not exist" }
        require(directory.isDirectory) { "$directory is not a directory" }
        var length: Long = 0
        for (file in directory.listFiles() ?: return 0) {
            length += try {
                getFileSize(file)
            } catch (e: Exception) {
                continue
            }
            if (length < 0) break
        }
        return length
    }

    private fun getFileSize(file: File): Long {
        return if (file.isDirectory) {
            getDirectorySize(file)
        } else {
            file.length()
        }
    }

    /**
     * The path must exist; a directory is summed recursively, and a plain file gives its own
     * length.
     */
    private fun getPathSize(file: File): Long {
        require(file.exists()) { "$file does not exist" }
        return if (file.isDirectory) {
            getDirectorySize(file)
        } else file.length()
    }

    /**
     * Reads appSign as comma-separated byte values: "(byte)" markers are removed, and each piece
     * is trimmed and parsed as base 16, then narrowed to a byte. For example, a0 parses to 160 and
     * narrows to -96. A piece that is not valid hex makes toInt throw NumberFormatException.
     */
    private fun parseKeyBytes(appSign: String): ByteArray {
        var str: String? = appSign
        if (!str!!.contains("")) {
            val sb = StringBuilder()
            for (i in 0 until str.length) {
                if (i % 2 == 0) {
                    sb.append("")
                }
                sb.append(str[i])
            }
            str = sb.toString()
        }

        val matches = str.replace(Regex("\\(byte\\)"), "").split(",")
        val bytes = ByteArray(matches.size)
        for (i in bytes.indices) {
            bytes[i] = matches[i].trim { it <= ' ' }.replace("", "").toInt(16).toByte()
        }
        return bytes
    }

    /**
     * Forwards only the mapped error code; the action argument is dropped.
     */
    private class InitCallback(val listener: IZegoDocsViewInitListener) : IZegoDocsInitCallback {
        override fun onInit(errorCode: Int, action: Int) {
            listener.onInit(ErrorCodeMapper.mapError(errorCode))
        }
    }

    /**
     * Throws if init never set config or if the cache folder does not exist.
     */
    fun calculateCacheSize(): Long {
        return getPathSize(File(config.cacheFolder))
    }

    /**
     * Deletes the cache folder itself along with its contents, then gives the same path back to
     * the SDK.
     */
    fun clearCacheFolder() {
        deleteRecursive(File(config.cacheFolder))
        sdk.setCache(config.cacheFolder)
    }

    fun getCustomizedConfig(prefix: String?): String? {
        return sdk.getCustomizedConfig(prefix)
    }

    /**
     * The config is stored before it is checked, so it stays set even when init rejects it. A zero
     * appID or blank appSign reports 2030001, and an empty data or cache folder reports 2000002.
     */
    fun init(config: ZegoDocsViewConfig, listener: IZegoDocsViewInitListener) {
        this.config = config

        if (config.appID == 0L || config.appSign.isNullOrBlank()) {
            listener.onInit(2030001)
            return
        }

        if (config.dataFolder.isNullOrEmpty() || config.cacheFolder.isNullOrEmpty() || config.appID == 0L || config.appSign.isNullOrEmpty()) {
            listener.onInit(2000002)
            return
        }
        this.sdk.setCache(config.cacheFolder)
        // 开启日志记录
        this.sdk.setLog(
            if (config.logFolder.isNullOrEmpty()) {
                // With no logFolder set, logs go to a "log" directory under dataFolder.
                config.dataFolder + File.separator + "log"
            } else {
                config.logFolder
            }, 3
        )

        // 集成测试开关
        if (config.isTestEnv) {
            // setTestEnv is called only when the flag is true; with false, no call is made.
            this.sdk.setTestEnv(config.isTestEnv)
        }

        val ret = this.sdk.init(
            config.appID,
            parseKeyBytes(config.appSign),
            config.dataFolder,
            InitCallback(listener)
        )
        if (ret == 0) {
            listener.onInit(2030001)
        }
    }

    fun setCustomizedConfig(prefix: String?, value: String?): Boolean {
        return sdk.setCustomizedConfig(prefix, value)
    }

    fun uninit() {
        sdk.unInit()
    }

    /**
     * Both callbacks report to the same listener: stage 1 carries upload progress and stage 2
     * carries the conversion result.
     */
    fun uploadFile(filePath: String, resolution: Int, listener: IZegoDocsViewUploadListener) {
        sdk.upload(
            filePath,
            resolution,
            "",
            UploadingCallback(listener),
            ConvertStatusCallback(listener)
        )
    }
}
