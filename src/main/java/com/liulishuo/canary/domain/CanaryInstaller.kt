/*
 * Hashes a downloaded file and emits the canary when its MD5 hex matches packageMd5, ignoring
 * case, or fails with IllegalAccessException when it does not.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.bean.Canary
import io.reactivex.Single
import java.io.File

internal object CanaryInstaller {
    fun verifyPackage(file: File, canary: Canary): Single<Canary> =
            Single.create<Canary> {
                val fileMd5 = Md5Hasher.toHex(Md5Hasher.md5(file))
                if (fileMd5.equals(canary.packageMd5, true)) {
                    it.onSuccess(canary)
                } else {
                    it.onError(IllegalAccessException("MD5 check fail"))
                }
            }
}
