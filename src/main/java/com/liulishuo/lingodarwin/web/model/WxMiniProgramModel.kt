/*
 * Plain holder for a mini-program target: user name, path and Int type.
 */
package com.liulishuo.lingodarwin.web.model

data class WxMiniProgramModel(val userName: String, val path: String, val type: Int)
