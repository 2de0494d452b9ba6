/*
 * Holds form submission fields, where only password is non-nullable and the rest may be null.
 */
package com.liulishuo.alix.model

data class FormDataJSParamsModel(val url: String?, val data: String?, val username: String?, val password: String) : JSParamsModel()
