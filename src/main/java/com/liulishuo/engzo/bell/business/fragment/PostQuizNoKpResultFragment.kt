package com.liulishuo.engzo.bell.business.fragment

/**
 * The post-quiz result of a lesson (not a comprehensive one) whose result has no kp scores: the
 * same page, its kp-score list left empty.
 */
class PostQuizNoKpResultFragment : PostQuizResultFragment()
