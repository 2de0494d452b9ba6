/*
 * Holds one Int status bar height as a serializable JSResultModel.
 */
package com.liulishuo.alix.model

import java.io.Serializable

data class StatusBarHeightJSResultModel(val statusBarHeight: Int) :
    JSResultModel(), Serializable
