/*
 * Pairs a CDN provider name with a bucket, and either one may be null.
 */
package com.liulishuo.cdn_ha

 data class CDNConfig( val provider: String?,  val bucket: String?)
