/*
 * Extends the shared label, icon and name header with a subscription flag and textbook, vocabulary
 * and core expression lists.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.review.model.CoreExpressionModel
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingodarwin.review.model.VocabularyModel

/**
 * label, icon and name are plain parameters passed on to the base class, which owns them, and each
 * list may be null.
 */
class HiFiveReviewDetailWrap(val subscribed: Boolean,
                             label: String, icon: String, name: String,
                             val textBookItemModelList: List<TextBookItem>?,
                             val vocabularyModelList: List<VocabularyModel>?,
                             val coreExpressionModelList: List<CoreExpressionModel>?
) : ReviewDetailBaseWrap(label, icon, name), DWRetrofitable
