/*
 * Extends the shared header with textbook, vocabulary and knowledge point lists, plus flags for
 * translation and review validity.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.review.model.KnowledgePointModel
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingodarwin.review.model.VocabularyModel

/**
 * Header values go straight to ReviewDetailBaseWrap, and each list may be null, so callers must
 * treat null apart from empty.
 */
class ReviewDetailWrap(label: String, icon: String, name: String,
                       val textBookItemModelList: List<TextBookItem>?,
                       val vocabularyModelList: List<VocabularyModel>?,
                       val knowledgePointModelList: List<KnowledgePointModel>?,
                       val hasTranslation: Boolean,
                       val reviewValid: Boolean
) : ReviewDetailBaseWrap(label, icon, name), DWRetrofitable
