/*
 * Runtime exception tying an AssetErrorCode to the failing Asset plus optional extra info; the
 * two-argument constructor leaves info null.
 */
package com.liulishuo.lingodarwin.course.assets.error

import com.liulishuo.lingodarwin.course.assets.Asset

class AssetError(
    val errorCode: AssetErrorCode,
    val asset: Asset,
    val info: Any?
) : RuntimeException("AssetError") {

    constructor(errorCode: AssetErrorCode, asset: Asset): this(errorCode, asset, null)

    override fun toString(): String {
        return "AssetError(errorCode=$errorCode, asset=$asset, info=$info?)"
    }
}
