/*
 * Pairs the okdownload EndCause of a download with an optional AssetError.
 */
package com.liulishuo.lingodarwin.course.assets

import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.okdownload.core.cause.EndCause

data class AssetResult(val endCause: EndCause, val assetError: AssetError?)
