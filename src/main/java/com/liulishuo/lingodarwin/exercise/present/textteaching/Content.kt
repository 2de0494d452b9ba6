package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a text-teaching page (a paragraph or bullet point, or their titles); its item type
 * picks the layout TextTeachingAdapter inflates for it.
 */
abstract class Content : MultiItemEntity, Parcelable
