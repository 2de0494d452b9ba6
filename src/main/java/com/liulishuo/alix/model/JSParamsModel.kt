/*
 * Sealed root shared by the page-track, voice-playback and form-data parameter models.
 */
package com.liulishuo.alix.model

sealed class JSParamsModel
