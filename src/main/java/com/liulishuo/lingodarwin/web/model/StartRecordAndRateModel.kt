/*
 * Groups a Sesame record of url, type, quality and reftext with rate and complete strings, and
 * nests the parameter shapes for both outcomes; every nested type is Serializable, as the outer
 * one requires.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class StartRecordAndRateModel(var sesame: Sesame,
                                   var rate: String,
                                   var complete: String) : Serializable {

    data class Sesame(var url: String,
                      var type: String,
                      var quality: Int,
                      var reftext: String) : Serializable

    data class RateCallbackParams(val response: String?) : Serializable

    data class CompleteCallbackParams(val filePath: String, val duration: Long) : Serializable

}
