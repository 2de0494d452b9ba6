/*
 * Maps each type to its Uploader. getAll sorts the uploaders by ascending priority, using the
 * default config when an uploader has none.
 */
package com.liulishuo.lingouploader

object UploaderRegistry {
    private val map = hashMapOf<String, Uploader>()

    fun register(type: String, uploader: Uploader) {
        map[type] = uploader
    }

    operator fun get(type: String) = map[type]

    fun getAll(): List<Uploader> {
        return map.values.sortedBy { (it.store ?: UploadConfig.getDefaultInstance()).getPriority() }.toList()
    }
}
