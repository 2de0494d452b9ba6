/*
 * Holds a set of share parameters as one immutable-by-default value; being a data class, it gets
 * generated equals, hashCode, copy and toString over all constructor fields.
 */
package com.liulishuo.alix.model

/**
 * Only shareType and shareChannel must be non-null; every string field may be null. The five
 * miniProgram fields are var, so they can be reassigned after construction, while all other fields
 * are fixed.
 */
data class WebShareParamModel(val title: String?,
                              val content: String?,
                              val urlMusic: String?,
                              val urlImage: String?,
                              val urlWebPage: String?,
                              val urlIcon: String?,
                              val encodeImageInBase64: String?,
                              val shareType: Int,
                              val shareChannel: Int,
                              var miniProgramId: String?, var miniProgramPath: String?, var miniProgramType: Int?,
                              var miniProgramWithShareTicket: Boolean?,
                              var miniProgramWebPageUrl: String?,
                              val error: String?,
                              val success: String?,
                              val cancel: String?)
