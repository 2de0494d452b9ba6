/*
 * Keeps a downloadable scoring resource under filesDir/ds3assets, with the active copy at "using"
 * and in-flight downloads at "cache/<md5>". The "ds3assets" SharedPreferences file records the
 * active hash and version, plus the engine version and resource hash that last failed to
 * initialize. validatedAsset and getCurrentResourceHash check the active copy's MD5 under
 * AssetLock.lock; on a mismatch they delete it, clear the record and fall back to the bundled
 * resource. tryUpdateDS3Resource asks the server for the latest resource and hands a new hash to
 * downloadAndUseAsset, which verifies the download and moves it into "using" under the same lock.
 * Both return a cancel lambda, and downloadingHashes allows only one in-flight download per hash.
 */
@file:JvmName("AssetManager")

package com.liulishuo.asset.delite

import android.content.Context
import android.content.SharedPreferences
import com.liulishuo.lingoscorer.DeepScorerEngine
import com.liulishuo.lingoscorer.util.FileHasher
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Each value is stored as a nullable string keyed by the property name, so renaming a property
 * orphans its saved value.
 */
var SharedPreferences.usingHash by SharedPreferenceDelegate
var SharedPreferences.usingVersion by SharedPreferenceDelegate
var SharedPreferences.failedEngineVersion by SharedPreferenceDelegate
var SharedPreferences.failedResourceHash by SharedPreferenceDelegate

/**
 * Keys are MD5 hashes with a download in flight; downloadAndUseAsset claims them with putIfAbsent
 * and releases them on every completion path.
 */
private val downloadingHashes = ConcurrentHashMap<String, Boolean>()

fun getDownloadingHashes() = downloadingHashes

/**
 * Canonical paths resolve "..", so a name like "../using" is rejected; the appended separator
 * stops "cache2" from passing as inside "cache" and excludes dir itself.
 */
private fun isInsideDir(dir: File, file: File): Boolean {
  val base = dir.canonicalPath
  val target = file.canonicalPath
  return target.startsWith(base + File.separator)
}

/**
 * A file that exists with the wrong hash is deleted (recursively), so callers discard a corrupt
 * active copy just by checking it.
 */
fun isHashMatch(file: File, hash: String): Boolean {
  if (!file.exists()) return false
  if (FileHasher.md5(file) != hash) {
    file.deleteRecursively()
    return false
  }
  return true
}

/**
 * Holding AssetLock.lock keeps this check from interleaving with downloadAndUseAsset replacing
 * "using" and its recorded hash.
 */
fun validatedAsset(context: Context, logged: Boolean = true): HashedFile? {
  synchronized(AssetLock.lock) {
    val prefs = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
    val hash = prefs.usingHash
    if (hash != null) {
      val path = File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "using")
      if (isHashMatch(path, hash)) {
        if (logged) {
          val version = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingVersion
          DeliteSettings.logger("Initializing with resource $version hash $hash")
        }
        return HashedFile(path, hash)
      }
      if (logged) {
        DeliteSettings.logger("md5 mismatch, fallback to bundled resource")
      }
      // Clearing both keys makes later calls skip the hash check until a new download succeeds.
      context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingHash = null
      context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingVersion = null
    }
    // no valid downloaded asset, use the one shipped with the app
    return AssetLoader.bundledAsset(context)
  }
}

fun getValidatedAsset(context: Context) = validatedAsset(context)

/**
 * The stored engine/hash pair makes tryUpdateDS3Resource refuse to fetch this same resource again
 * while the engine version is unchanged.
 */
fun reportInitializationFailureWithResource(context: Context, file: HashedFile) {
  val prefs = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
  try {
    prefs.failedEngineVersion = DeepScorerEngine.deepScorerVersion()
    prefs.failedResourceHash = file.resourceHash
  } catch (e: Exception) {
    prefs.failedResourceHash = null
    prefs.failedResourceHash = null
    DeliteSettings.logger("error when reporting resource failure: $e")
  }
}

/**
 * Clearing the pair lets any resource be downloaded again.
 */
fun reportInitializationSuccess(context: Context) {
  val prefs = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
  prefs.failedEngineVersion = null
  prefs.failedResourceHash = null
}

/**
 * Any Throwable from the engine, errors included, is logged and turned into null.
 */
fun getCurrentResourceVersion(context: Context): String? {
  val resPath = validatedAsset(context, logged = false)?.file?.path ?: run {
    DeliteSettings.logger("could not find any valid asset")
    return null
  }
  return try {
    DeepScorerEngine.resourceVersion(resPath)
  } catch (e: Throwable) {
    DeliteSettings.logger("error when getting resourceVersion for $resPath, error: $e")
    null
  }
}

/**
 * Same verification as validatedAsset, but it returns only the hash and uses a fixed constant when
 * no valid downloaded copy exists.
 */
fun getCurrentResourceHash(context: Context): String {
  synchronized(AssetLock.lock) {
    val prefs = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
    val hash = prefs.usingHash
    if (hash != null) {
      val path = File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "using")
      if (isHashMatch(path, hash)) {
        return hash
      }
      context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingHash = null
      context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingVersion = null
    }
    // hash of the bundled resource
    return "b8e8b744a47acee87183558ce88dcfbb"
  }
}

/**
 * The returned lambda cancels whichever step is current: before the query answers it cancels the
 * query; once a download starts it cancels that download.
 */
fun tryUpdateDS3Resource(
  context: Context,
  okhttpClient: OkHttpClient = DeliteSettings.httpClient ?: OkHttpClient(),
  baseURL: String = DeliteSettings.armoryUrl,
  logger: (msg: String) -> Unit = DeliteSettings.logger
): () -> Unit {
  // "v1.0.0" is sent when no resource version can be read.
  val resourceVersion = getCurrentResourceVersion(context) ?: "v1.0.0"
  val engineVersion = try {
    DeepScorerEngine.deepScorerVersion()
  } catch (e: Exception) {
    logger("error when getting engine version, error: $e")
    // A no-op cancel is returned because no request was made.
    return {}
  }
  // cancel action of the step currently running (query or download)
  val disposable = AtomicReference<(() -> Unit)?>(null)
  val call = okhttpClient.newCall(
      Request.Builder()
          .url(
              HttpUrl.get(baseURL)
                  .newBuilder()
                  .addPathSegments("api/v1/armory/latest")
                  .addQueryParameter(
                      "resource_version", resourceVersion
                  )
                  .addQueryParameter("engine_version", engineVersion)
                  .addQueryParameter("platform", "2")
                  .build()
          )
          .build()
  )
  // This exact instance is the expected value in the compareAndSet below, so it must be the one
  // stored in disposable.
  val cancelBlock = { call.cancel() }
  disposable.set(cancelBlock)
  call.enqueue(object : Callback {
    override fun onFailure(call: Call, e: IOException) {
      logger("error getting ${call.request().url()} because of $e")
    }

    override fun onResponse(call: Call, response: Response) {
      val callBody = try {
        response.body()?.string()
      } catch (e: Exception) {
        logger("error reading body")
        return
      } ?: run {
        logger("empty body")
        return
      }

      try {
        logger(callBody)
        val json = JSONObject(callBody)
        val hashWanted = json.optString("md5") ?: run {
          logger("server returned empty asset md5")
          return
        }
        // Comparing against the locally verified hash means a corrupt active copy (reset to the
        // bundled hash) still triggers a download.
        if (hashWanted == getCurrentResourceHash(context)) {
          logger("local asset is up to date, hash: $hashWanted")
          return
        }
        val preferences = context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE)
        // Both must match, so a new engine version retries a resource that failed before.
        if (preferences.failedEngineVersion == engineVersion && preferences.failedResourceHash == hashWanted) {
          logger("having failed with engine $engineVersion and resource $hashWanted, ignore this resource")
          return
        }

        val url = json.optString("url")?.takeIf { it.isNotBlank() } ?: run {
          logger("server returned empty url")
          return
        }
        val targetVersion = json.optString("resourceVersion")
        val update = downloadAndUseAsset(
            context,
            url,
            hashWanted,
            targetVersion,
            okhttpClient,
            logger
        )
        // The swap succeeds only if the caller has not cancelled yet; if cancel already ran and
        // set null, the new download is cancelled at once by invoking update.
        if (disposable.compareAndSet(cancelBlock, update)) {
          logger("downloading resource version $targetVersion url $url")
        } else {
          update()
          logger("procedure cancelled, skip downloading")
        }

      } catch (e: Exception) {
        logger("error parsing body $e")
      }
    }
  })
  // getAndSet(null) makes cancel act at most once; later calls find null and do nothing.
  return {
    disposable.getAndSet(null)?.invoke()
  }
}

fun downloadAndUseAsset(
  context: Context,
  url: String,
  md5: String,
  targetVersion: String?,
  okhttpClient: OkHttpClient,
  logger: (String) -> Unit
): () -> Unit {
  val cacheDir = File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "cache")
  // md5 comes from the server body and becomes a file name, so values that would land outside the
  // cache directory are refused.
  if (!isInsideDir(cacheDir, File(cacheDir, md5))) {
    logger("invalid asset hash $md5, skip current download")
    return {}
  }
  // A non-null result means another download of this hash is running; the empty cancel leaves that
  // one alone.
  if (downloadingHashes.putIfAbsent(md5, true) != null) {
    logger("already downloading asset with hash $md5 version $targetVersion, skip current download")
    return {}
  }
  val call = try {
    okhttpClient.newCall(
          Request.Builder().url(
              HttpUrl.get(url)
          ).build()
    )
  } catch (e: Exception) {
    // Releases the claim when the URL cannot be parsed, so later attempts for this hash are not
    // blocked.
    downloadingHashes.remove(md5, true)
    throw e
  }
  call.enqueue(object : Callback {
    override fun onFailure(call: Call, e: IOException) {
      logger("error getting $url")
      downloadingHashes.remove(md5, true)
    }

    override fun onResponse(call: Call, response: Response) {
      try {
        val dest = File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "cache/$md5")
        // Anything non-directory sitting at the cache path is removed so the directory can be
        // created.
        dest.parentFile.let { cacheDir ->
          if (!cacheDir.isDirectory) {
            cacheDir.deleteRecursively()
            cacheDir.mkdirs()
          }
        }
        if (dest.exists()) {
          dest.deleteRecursively()
        }
        // A null body writes nothing, leaving dest absent for the isFile check below.
        response.body()?.byteStream()?.use { input ->
          dest.outputStream().buffered().use { out ->
            input.copyTo(out)
          }
        }

        if (!dest.isFile) {
          logger("download failed")
          dest.deleteRecursively()
        } else {
          val hash = FileHasher.md5(dest)
          if (hash == md5) {
            // The old copy is deleted before the rename, and the preferences are updated inside
            // the same lock, so readers holding the lock see file and recorded hash change
            // together.
            synchronized(AssetLock.lock) {
              File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "using")
                  .deleteRecursively()
              File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "using").parentFile.let { parent ->
                if (!parent.isDirectory) {
                  parent.deleteRecursively()
                  parent.mkdirs()
                }
              }
              dest.renameTo(File(File(ContextProvider.resolve(context).filesDir, "ds3assets"), "using"))
              context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingHash = md5
              context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingVersion = targetVersion
            }
            logger("asset update success md5 $md5")
          } else {
            logger("md5 mismatch, expecting $md5, actual $hash")
            dest.deleteRecursively()
          }
        }
      } finally {
        // Runs after success, mismatch or an exception while writing, so the hash never stays
        // claimed.
        downloadingHashes.remove(md5, true)
      }
    }
  })
  return {
    call.cancel()
  }
}
