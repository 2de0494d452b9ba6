/*
 * Sealed root for items that are Parcelable and adapter multi-item entities.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class VocabularyFlashCardItem : Parcelable, MultiItemEntity {

    companion object
}
