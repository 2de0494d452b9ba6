package com.liulishuo.russell.ui.real_name

import org.json.JSONObject

inline class RussellJWT(
  val value: String
) {
  /** Reads the `user_id` claim from the token payload, or null if it cannot be parsed. */
  fun parseUserId(): String? = runCatching {
    // Missing segment or bad Base64 or JSON gives null; an absent claim gives an empty string.
    val payload = String(android.util.Base64.decode(value.split('.')[1], android.util.Base64.URL_SAFE))
    JSONObject(payload).optString("user_id")
  }.getOrNull()
}
