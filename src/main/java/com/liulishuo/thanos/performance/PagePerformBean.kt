/*
 * Holds one page's timing record and turns it into the ClientPagePerformance message that is
 * encoded for upload.
 */
package com.liulishuo.thanos.performance

import thanos.ClientPagePerformance

internal data class PagePerformBean(
  val pageId: String,
  private val createTime: Long,
  var didAppearTime: Long = 0L,
  val needLoadData: Boolean = false,
  val dataLoaded: Boolean = false,
  var finishedDisplayTime: Long = 0L,
  var appOnBackground: Boolean = false
) {
  /**
   * needLoadData and dataLoaded are not sent, and a timestamp still at 0 means that phase was
   * never stamped before conversion.
   */
  fun toClientPagePerformance(): ClientPagePerformance =
    ClientPagePerformance
      .Builder()
      .page_id(pageId)
      .page_create_timestamp_usec(createTime)
      .page_did_appear_timestamp_uesc(didAppearTime)
      .page_finished_display_timestamp_usec(finishedDisplayTime)
      .app_on_background(appOnBackground)
      .build()
}
