package com.liulishuo.zego

/**
 * The payload of a custom command ([CustomCommand.payload]): mute, teaching state or a page flip.
 */
abstract class CommandPayload
