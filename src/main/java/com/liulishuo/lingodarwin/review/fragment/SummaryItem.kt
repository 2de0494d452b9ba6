/*
 * Sealed root type for the rows of the travel and business summary adapter.
 */
package com.liulishuo.lingodarwin.review.fragment

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class SummaryItem : MultiItemEntity {
}
