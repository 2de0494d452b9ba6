package com.liulishuo.zego

/**
 * A command payload that moves the course ware to a page ([FlipPage]).
 */
abstract class PagePayload : CommandPayload()
