/*
 * Parses a custom room command from JSON. The integer type is matched against CommandType ordinals
 * to choose which class the payload string is mapped to, and any other type gets a null payload. A
 * malformed JSON string makes the JSONObject constructor throw.
 */
package com.liulishuo.zego

import androidx.annotation.Keep

import com.liulishuo.brick.util.JsonUtil

import com.liulishuo.lingodarwin.center.helper.JsonHelper

import org.json.JSONObject

@Keep
data class CustomCommand(
    val type: Int,
    val payload: CommandPayload?
) {
    companion object {
        fun fromJson(json: String): CustomCommand {
            val jsonObj = JSONObject(json)
            val payload = JsonUtil.getString(jsonObj, "payload")
            val type = JsonUtil.getInt(jsonObj, "type")
            // Ordinals tie the wire value to the declaration order of CommandType, so reordering
            // that enum changes which payload class is chosen.
            return when (type) {
                CommandType.DOC_FLIP_PAGE.ordinal ->
                    CustomCommand(type, JsonHelper.getObject(payload, FlipPage::class.java))
                CommandType.MUTE.ordinal ->
                    CustomCommand(type, JsonHelper.getObject(payload, Mute::class.java))
                CommandType.STATE.ordinal ->
                    CustomCommand(type, JsonHelper.getObject(payload, TeachingState::class.java))
                else -> CustomCommand(type, null)
            }
        }
    }
}
