/*
 * Gives Gson the full type it needs to parse JSON into PracticeDialogModel.
 */
package com.liulishuo.overlord.course.cache

import com.google.gson.reflect.TypeToken
import com.liulishuo.overlord.course.model.PracticeDialogModel

class PracticeDialogTypeToken: TypeToken<PracticeDialogModel>()
