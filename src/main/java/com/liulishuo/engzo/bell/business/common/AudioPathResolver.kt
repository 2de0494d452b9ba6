package com.liulishuo.engzo.bell.business.common

import java.io.File

/**
 * Local paths of bell's files: a lesson asset (audio, video, lyric) by its file name in the
 * download folder, a phoneme's sound in the pronunciation sounds, and the folders where the
 * user's recordings are kept.
 */
object AudioPathResolver {
    /** The folder that lesson assets are downloaded to. */
    @JvmField
    val assetDir: Lazy<String> = BellPath.DOWNLOAD_DIR_PATH

    /** The same folder, as the resource check names it. */
    @JvmField
    val pathProvider: Lazy<String> = assetDir

    /** The object itself, as some callers reach it. */
    @JvmStatic
    val instance: AudioPathResolver
        get() = this

    /** A downloaded asset's path from its file name. */
    @JvmStatic
    fun resolve(filename: String): String = File(assetDir.value, filename).path

    @JvmStatic
    fun resolvePath(filename: String): String = resolve(filename)

    @JvmStatic
    fun resolveAudioPath(filename: String): String = resolve(filename)

    @JvmStatic
    fun getAudioPath(filename: String): String = resolve(filename)

    /** The sound of a phoneme ("/t/" or "t") in the pronunciation sounds. */
    @JvmStatic
    fun pronounSoundPath(ipa: String): String =
        File(BellPath.PRONOUN_SOUNDS_DIR_PATH.value, ipa.removeSurrounding("/").trim() + ".aac").path

    /** The sound of a key alphabet, which is a phoneme of the pronunciation sounds. */
    @JvmStatic
    fun resolveKeyAlphabetPath(keyAlphabet: String): String = pronounSoundPath(keyAlphabet)

    @JvmStatic
    fun audioDirPath(): String = BellPath.AUDIO_DIR_PATH.value

    @JvmStatic
    fun audioDir(): File = File(audioDirPath())

    @JvmStatic
    fun collectAudioDir(): String = sub("collect")

    @JvmStatic
    fun playbackAudioDir(): String = sub("playback")

    @JvmStatic
    fun preQuizPlaybackDir(): String = sub("pre_quiz_playback")

    @JvmStatic
    fun postQuizPlaybackDir(): String = sub("post_quiz_playback")

    @JvmStatic
    fun qiniuStageDirPath(): String = sub("qiniu_stage")

    @JvmStatic
    fun mouthDetectModelPath(): String = File(BellPath.MOUTH_DETECT_DIR_PATH.value, "model").path

    @JvmStatic
    fun mouthDetectPhonemePath(): String = File(BellPath.MOUTH_DETECT_DIR_PATH.value, "phoneme").path

    @JvmStatic
    fun mouthDetectActionUnitPath(): String = File(BellPath.MOUTH_DETECT_DIR_PATH.value, "action_unit").path

    @JvmStatic
    fun mouthDetectConfigPath(): String = File(BellPath.MOUTH_DETECT_DIR_PATH.value, "config").path

    private fun sub(name: String): String = File(audioDirPath(), name).apply { mkdirs() }.path
}
