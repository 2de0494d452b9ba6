/*
 * Carries a whiteboard view list, plus one whiteboard ID and a page number alongside it.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

import im.zego.zegowhiteboard.ZegoWhiteboardView

class WhiteboardListPayload(
    whiteboardList: List<ZegoWhiteboardView>,
    val whiteboardID: Long,
    val pageNumber: Int
) : Payload<List<ZegoWhiteboardView>>(whiteboardList)
