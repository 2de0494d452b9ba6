/*
 * AssetMatcher that accepts every file without comparing the path against md5.
 */
package com.liulishuo.lingodarwin.course.assets

class TrustingFileVerifier : AssetMatcher {
    override fun matches(filePath: String, md5: String) = true
}
