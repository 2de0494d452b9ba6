package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 分类页中一级列表数据
 *
 * @param label 分类标签文案
 * @param subtitle 单元说明
 * @param title 标题
 * @param totalNum 分类总单元数
 * @param unlocked 当前章节是否已经解锁
 * @param unlockedNum 用户已经解锁"完成"状态的单元数
 */
data class SuperCategory(val label: String,
                         val subtitle: String,
                         val title: String,
                         val totalNum: Int,
                         val unlocked: Boolean,
                         val unlockedNum: Int) : DWRetrofitable
