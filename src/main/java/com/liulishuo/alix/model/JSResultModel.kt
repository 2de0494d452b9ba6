/*
 * Sealed root shared by the action result and the purchase callback result.
 */
package com.liulishuo.alix.model

sealed class JSResultModel
