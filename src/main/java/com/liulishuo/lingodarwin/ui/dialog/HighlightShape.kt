package com.liulishuo.lingodarwin.ui.dialog

import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

/**
 * 高亮显示形状接口
 */
interface HighlightShape {

    /**
     * 绘制高亮shape
     * @param canvas Canvas
     * @param highlightRect 高亮区域
     * @param backgroundColor 背景色
     */
    fun drawHighlight(
        canvas: Canvas,
        highlightRect: RectF,
        backgroundColor: Int
    )

    /**
     * 设置画笔所用的 [View] , 可通过 [View] 中获取相关资源或属性来绘制 [HighlightShape]
     *
     * @param view 关联的 [View]
     */
    fun attachView(view: View) {

    }

    /**
     * 设置圆形半径
     */
    fun setRadius(radius: Float)
}
