package com.liulishuo.vocabulary.api

/** Addresses of the word book's audio. */
object AudioUrls {
    /** The address of a phonetic's audio [file]: the server gives the file as its full address. */
    @JvmStatic
    fun toAudioUrl(file: String?): String = file.orEmpty()
}
