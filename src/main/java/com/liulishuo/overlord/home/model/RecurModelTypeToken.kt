/*
 * Supplies the Gson type that RecurModel.from passes when parsing JSON.
 */
package com.liulishuo.overlord.home.model

import com.google.gson.reflect.TypeToken

class RecurModelTypeToken : TypeToken<RecurModel>()
