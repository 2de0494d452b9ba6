/*
 * Turns one JSON command string into a typed command: parse reads the integer type and the payload
 * text, then picks the payload class by comparing the type with CommandType positions; the raw
 * type is kept either way.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep
import com.liulishuo.brick.util.JsonUtil
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import org.json.JSONObject

@Keep
data class CustomCommand(val type: Int, val payload: StreamingEvent?) {

    companion object {

        // Decodes the payload into the class that matches the command type; other types carry no payload.
        fun parse(json: String): CustomCommand {
            // Malformed JSON makes this constructor throw JSONException, which parse does not
            // catch.
            val jsonObject = JSONObject(json)
            val payloads = JsonUtil.getString(jsonObject, "payload")
            val type = JsonUtil.getInt(jsonObject, "type")
            // Matching on ordinal ties the wire value to enum order, so moving a CommandType
            // constant changes which class a type decodes to.
            return if (type == CommandType.DOC_FLIP_PAGE.ordinal) {
                CustomCommand(type, JsonHelper.getObject(payloads, FlipPage::class.java))
            } else if (type == CommandType.MUTE.ordinal) {
                CustomCommand(type, JsonHelper.getObject(payloads, Mute::class.java))
            } else if (type == CommandType.STATE.ordinal) {
                CustomCommand(type, JsonHelper.getObject(payloads, TeachingState::class.java))
            } else if (type == CommandType.WHITEBOARD_SWITCH.ordinal) {
                CustomCommand(type, JsonHelper.getObject(payloads, SwitchWhiteboard::class.java))
            } else if (type == CommandType.WHITEBOARD_LIST_LOAD.ordinal) {
                CustomCommand(type, JsonHelper.getObject(payloads, WhiteboardLoad::class.java))
            } else {
                CustomCommand(type, null)
            }
        }
    }
}
