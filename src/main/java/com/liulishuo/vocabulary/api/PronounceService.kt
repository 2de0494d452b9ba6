package com.liulishuo.vocabulary.api

/**
 * The vocabulary plugin's contract, registered by PluginRegistry. Its members come with the callers
 * that the build holds; the vocabulary part (overlord/vocabulary) is not in the build yet.
 */
interface PronounceService
