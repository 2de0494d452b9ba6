package com.liulishuo.asset.delite

import android.content.Context
import com.liulishuo.lingoscorer.ModelResourceIniter
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Loads the scorer's resource into the native engine: the downloaded one when it is valid, else
 * the one shipped in the app's assets; then looks for a newer resource for the next start.
 */
object AssetLoader {
  /** The resource shipped with the app, under the APK's assets. */
  private const val BUNDLED_ASSET_NAME = "ds3assets/resource"

  /** MD5 of the shipped resource (getCurrentResourceHash reports it when nothing was downloaded). */
  private const val BUNDLED_HASH = "b8e8b744a47acee87183558ce88dcfbb"

  @JvmStatic
  val downloader = Downloader()

  /**
   * @return true when the native engine took a resource; a downloaded one that fails is reported
   * (so the same engine and resource are not fetched again) and the shipped one is tried instead
   */
  @JvmStatic
  fun init(context: Context): Boolean {
    val asset = validatedAsset(context) ?: run {
      DeliteSettings.logger("no resource to initialize the scorer with")
      return false
    }
    if (load(asset)) {
      reportInitializationSuccess(context)
      downloader.start(context)
      return true
    }
    reportInitializationFailureWithResource(context, asset)
    val bundled = bundledAsset(context)
    if (bundled == null || bundled.file == asset.file) {
      return false
    }
    synchronized(AssetLock.lock) {
      val prefs = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
      prefs.usingHash = null
      prefs.usingVersion = null
    }
    return load(bundled)
  }

  private fun load(asset: HashedFile): Boolean =
      try {
        ModelResourceIniter.load(asset.file.path) == 0
      } catch (e: Throwable) {
        // UnsatisfiedLinkError where the native scorer is not there
        DeliteSettings.logger("error when loading resource ${asset.file.path}: $e")
        false
      }

  /**
   * @return the shipped resource, copied to the files folder once (the native engine reads a
   * path), or null when the app ships none or it does not match its hash
   */
  @JvmStatic
  fun bundledAsset(context: Context): HashedFile? {
    val file = File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "bundled")
    if (isHashMatch(file, BUNDLED_HASH)) {
      return HashedFile(file, BUNDLED_HASH)
    }
    try {
      file.parentFile?.mkdirs()
      context.assets.open(BUNDLED_ASSET_NAME).use { input ->
        file.outputStream().buffered().use { out -> input.copyTo(out) }
      }
    } catch (e: IOException) {
      file.delete()
      DeliteSettings.logger("no bundled resource: $e")
      return null
    }
    if (!isHashMatch(file, BUNDLED_HASH)) {
      DeliteSettings.logger("bundled resource md5 mismatch")
      return null
    }
    return HashedFile(file, BUNDLED_HASH)
  }

  /** The running update of the resource (query, then download), which a screen can cancel. */
  class Downloader {
    private val cancelBlock = AtomicReference<(() -> Unit)?>(null)

    fun start(context: Context) {
      val cancel = try {
        tryUpdateDS3Resource(context)
      } catch (e: Throwable) {
        // the engine version comes from the native scorer
        DeliteSettings.logger("error when checking for a resource update: $e")
        return
      }
      cancelBlock.getAndSet(cancel)?.invoke()
    }

    fun cancel() {
      cancelBlock.getAndSet(null)?.invoke()
    }
  }
}
