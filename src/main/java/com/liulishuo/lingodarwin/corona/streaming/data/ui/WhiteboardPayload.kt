/*
 * Wraps a single whiteboard view as a Payload variant.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

import im.zego.zegowhiteboard.ZegoWhiteboardView

class WhiteboardPayload(
    whiteboard: ZegoWhiteboardView
) : Payload<ZegoWhiteboardView>(whiteboard)
