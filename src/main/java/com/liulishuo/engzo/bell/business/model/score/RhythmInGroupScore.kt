/*
 * Holds a rhythm result that Gson reads from same-named JSON keys: an overall score, stress and
 * weak-form details, and entries for pauses that are too long.
 */
package com.liulishuo.engzo.bell.business.model.score

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RhythmInGroupScore(
    @SerializedName("rhythmScore") val rhythmScore: Int,
    @SerializedName("stressForm") val stressForm: StressForm,
    @SerializedName("weakForm") val weakForm: WeakForm,
    @SerializedName("tooLongPauses") val tooLongPauses: List<Int>
) : Serializable
