/*
 * Gives Gson the full type it needs to parse JSON into DialogModel.
 */
package com.liulishuo.overlord.course.cache

import com.google.gson.reflect.TypeToken
import com.liulishuo.overlord.course.model.DialogModel

class DialogTypeToken: TypeToken<DialogModel>()
