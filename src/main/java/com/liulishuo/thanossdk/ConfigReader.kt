/*
 * Declares each SDK setting as a typed key with a default, and turns the config server's JSON
 * answer into stored values. Each setting is a KeyValueStore built by createSetting from a read
 * lambda and a write lambda over PreferenceStore, so getValue and putValue work the same way for
 * every type. applyJson parses the answer and writes the top-level settings in one edit. It hands
 * the message-service array and the network-report object to two private parsers, which open edits
 * of their own. ConfigReader exposes the same keys and calls under the names the rest of the SDK
 * uses.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.PreferenceStore.PreferenceEditor
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import org.json.JSONArray
import org.json.JSONObject

var hostSetting = stringSetting(NamedKey("host", "https://config-server.example"))
val needStopSetting = booleanSetting(NamedKey("needStop", false))
val needStopHeartbeatSetting = booleanSetting(NamedKey("needStopHeartbeat", false))
val onlyWifiSetting = booleanSetting(NamedKey("onlyWifi", false))
val heartbeatIntervalSetting = intSetting(NamedKey("heartbeatInterval", 60))
val logFileMaxSizeSetting = intSetting(NamedKey("logFileMaxSize", 512000))
val logFileValidTimeIntervalSetting = intSetting(NamedKey("logFileValidTimeInterval", 432000))
val networkReportHostsSetting = stringSetSetting(NamedKey("networkReportHosts", setOf()))
val startTimeSetting = longSetting(NamedKey("start", 0L))
val endTimeSetting = longSetting(NamedKey("end", 0L))

fun <V> getValue(store: PreferenceStore?, k: KeyValueStore<V>): V = k.retrieve(store)

fun <V> putValue(editor: PreferenceEditor, k: KeyValueStore<V>, o: V) = k.put(editor, o)

/**
 * read and write are extension lambdas, so each typed factory below only names the matching
 * PreferenceStore getter and editor putter, while the key name and default come from setting.
 */
fun <V> createSetting(setting: NamedKey<V>, read: PreferenceStore.(key: String, defValue: V) -> V?, write: PreferenceEditor.(key: String, value: V) -> Unit): KeyValueStore<V> {
    return object : KeyValueStore<V> {
        /**
         * A null value falls back to the setting's default before it is written.
         */
        override fun put(editor: PreferenceEditor, o: V) = editor.write(setting.key, o ?: setting.defaultValue)

        /**
         * Gives the default both when no store is passed and when the read yields null, so callers
         * never receive null here for a non-null V.
         */
        override fun retrieve(store: PreferenceStore?): V = store?.read(setting.key, setting.defaultValue) ?: setting.defaultValue
    }
}

fun booleanSetting(setting: NamedKey<Boolean>): KeyValueStore<Boolean> {
    return createSetting<Boolean>(setting, { key, defValue -> getBoolean(key, defValue) }, { key, value -> putBoolean(key, value) })
}

fun intSetting(setting: NamedKey<Int>): KeyValueStore<Int> {
    return createSetting<Int>(setting, { key, defValue -> getInt(key, defValue) }, { key, value -> putInt(key, value) })
}

fun longSetting(setting: NamedKey<Long>): KeyValueStore<Long> {
    return createSetting<Long>(setting, { key, defValue -> getLong(key, defValue) }, { key, value -> putLong(key, value) })
}

fun stringSetting(setting: NamedKey<String>): KeyValueStore<String> {
    return createSetting<String>(setting, { key, defValue -> getString(key, defValue) }, { key, value -> putString(key, value) })
}

fun stringSetSetting(setting: NamedKey<Set<String>>): KeyValueStore<Set<String>> {
    return createSetting<Set<String>>(setting, { key, defValue -> getStringSet(key, defValue) }, { key, value -> putStringSet(key, value) })
}

fun applyJson(store: PreferenceStore, s: String?) {
    // Null or empty input returns at once and leaves every stored setting unchanged.
    if (s.isNullOrEmpty()) {
        return
    }
    try {
        val jsonObject = JSONObject(s)
        store.edit {
            // optString yields an empty string when host is missing.
            // SharedPreferencesStore.getString treats that blank value as absent, so later reads
            // return the default host.
            val optString = jsonObject.optString("host")
            putValue(this, hostSetting, optString)
            var heartBeat = jsonObject.optInt("heartbeatInterval")
            // Clamps the interval to at least 5: a missing key reads as 0, and both 0 and 3 become
            // 5.
            if (heartBeat < 5) {
                heartBeat = 5
            }
            putValue(this, heartbeatIntervalSetting, heartBeat)
            val needStop = jsonObject.optBoolean("needStop")
            putValue(this, needStopSetting, needStop)
            val needStopHeartbeat = jsonObject.optBoolean("needStopHeartbeat")
            putValue(this, needStopHeartbeatSetting, needStopHeartbeat)
            val onlyWifi = jsonObject.optBoolean("onlyWifi")
            putValue(this, onlyWifiSetting, onlyWifi)
            // optInt yields 0 for a missing key, so 0 is stored here instead of the 512000 default
            // being kept.
            val maxFileSize = jsonObject.optInt("logFileMaxSize")
            putValue(this, logFileMaxSizeSetting, maxFileSize)
            val validTimeInterval = jsonObject.optInt("logFileValidTimeInterval")
            putValue(this, logFileValidTimeIntervalSetting, validTimeInterval)
            val messageServiceState = jsonObject.optJSONArray("thanosMessageServiceState")
            // The two parsers open edits of their own. SharedPreferencesStore applies those edits
            // before this outer block's writes are applied.
            parseMessageServiceStates(store, messageServiceState)
            val networkReportConfig = jsonObject.optJSONObject("thanosNetworkReportConfig")
            parseNetworkReportConfig(store, networkReportConfig)
        }
    } catch (e: Exception) {
        ThanosSelfLog.log { e.message }
    }
}

private fun parseMessageServiceStates(store: PreferenceStore, jsonArray: JSONArray?) {
    if (jsonArray == null) {
        return
    }
    ThanosSelfLog.logVerbose("jordanlee") { "jsonArray" + jsonArray }
    val optCount = jsonArray.length()
    for (i in 0..optCount) {
        // optJSONObject returns null for an index that holds no object, so such entries are
        // skipped.
        val item = jsonArray.optJSONObject(i)
        if (item != null) {
            val key = item.optString("thanosMessageService")
            val value = item.optBoolean("disabled")
            // Each service flag gets its own edit. The flag is stored under the setting that
            // Features.forKey returns for the service name, with the disabled value.
            store.edit {
                val lookup = Features.forKey(key)
                putValue(this, lookup, value)
            }
        }
    }
}

private fun parseNetworkReportConfig(store: PreferenceStore, obj: JSONObject?) {
    if (obj == null) {
        return
    }
    val domains = mutableSetOf<String>()
    val hostArray = obj.optJSONArray("networkReportHosts")
    if (hostArray != null) {
        val hostCount = hostArray.length()
        for (i in 0 until hostCount) {
            val host = hostArray.optString(i)
            // Empty host strings are dropped from the set.
            if (host.isNullOrEmpty()) {
                continue
            }
            domains.add(host)
        }
    }
    // -1 marks a time that is missing or cannot be read as a number.
    val startTime = obj.optLong("start", -1)
    val endTime = obj.optLong("end", -1)
    store.edit {
        // The host set is always replaced, with an empty set when the array is missing.
        putValue(this, networkReportHostsSetting, domains)
        // Both times must be positive to be written. With start 100 and end 0, neither is stored
        // and the previous window stays.
        if (startTime > 0 && endTime > 0) {
            putValue(this, startTimeSetting, startTime)
            putValue(this, endTimeSetting, endTime)
        }
    }
}

/**
 * A stored setting: read from a [PreferenceStore] (its default when there is none) and written
 * through an editor.
 */
interface KeyValueStore<V> {
    fun put(editor: PreferenceEditor, o: V)

    fun retrieve(store: PreferenceStore?): V
}

/** The name the feature switches use for a stored setting. */
typealias Outcomes<V> = KeyValueStore<V>

/**
 * Wraps a boolean key in the same store-backed setting that booleanSetting builds.
 */
fun NamedKey<Boolean>.toOutcomes(): Outcomes<Boolean> = booleanSetting(this)

/** `store[setting]` reads a setting, as the handler does. */
operator fun <V> PreferenceStore.get(k: KeyValueStore<V>): V = getValue(this, k)

/**
 * The settings of the config server's answer, by the names the SDK's parts use for them.
 */
object ConfigReader {
    // A null store returns the setting's default.
    fun <V> read(store: PreferenceStore?, k: KeyValueStore<V>): V = getValue(store, k)

    /** Hosts set is null when the config holds none. */
    fun readStringSet(store: PreferenceStore?, k: KeyValueStore<Set<String>>): Set<String>? =
        getValue(store, k).takeIf { it.isNotEmpty() }

    /** Stores the config server's JSON answer. */
    fun saveResponse(store: PreferenceStore, s: String?) = applyJson(store, s)

    fun baseUrlKey() = hostSetting

    /** needStop: no upload at all. */
    fun offlineKey() = needStopSetting

    /** needStopHeartbeat: no timed (heartbeat) upload. */
    fun debugKey() = needStopHeartbeatSetting

    fun onlyWifiKey() = onlyWifiSetting

    /** Seconds between timed uploads. */
    fun heartbeatIntervalKey() = heartbeatIntervalSetting

    /** Seconds a log file stays valid; handed to the native store at init. */
    fun initLevelKey() = logFileValidTimeIntervalSetting

    fun diagnosisHostsKey() = networkReportHostsSetting

    /** The network report window (start and end). */
    val reportDelayKey = startTimeSetting
    val reportPeriodKey = endTimeSetting
}
