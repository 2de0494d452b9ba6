/*
 * Wraps a PageRef as a Payload so it travels alongside other payload kinds.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

class PagePayload(
    whiteboard: PageRef
) : Payload<PageRef>(whiteboard)
