/*
 * LearningProgressTab that adds nothing, giving that open class a concrete form.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context

internal class DefaultLearningProgressTab(context: Context) : LearningProgressTab(context)
