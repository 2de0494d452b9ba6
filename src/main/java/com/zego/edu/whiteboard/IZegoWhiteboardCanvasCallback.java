package com.zego.edu.whiteboard;

import android.graphics.Point;

/**
 * 白板画布回调接口
 */
public interface IZegoWhiteboardCanvasCallback {

    /**
     * 白板画布画任意线条完成通知
     * @param whiteboardID      白板ID
     * @param itemID            涂鸦ID
     * @param properties        涂鸦属性
     * @param points            绘制坐标数组
     */
    public void onPathUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point[] points);

    /**
     * 白板画布画文本完成通知
     * @param whiteboardID      白板ID
     * @param itemID            涂鸦ID
     * @param properties        涂鸦属性
     * @param point             绘制坐标
     * @param text              文本
     */
    public void onTextUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point point, String text);

    /**
     * 白板画布画线完成通知
     * @param whiteboardID      白板ID
     * @param itemID            涂鸦ID
     * @param properties        涂鸦属性
     * @param pointBegin        起始点坐标
     * @param pointEnd          结束点坐标
     */
    public void onLineUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd);

    /**
     * 白板画布画矩形完成通知
     * @param whiteboardID      白板ID
     * @param itemID            涂鸦ID
     * @param properties        涂鸦属性
     * @param pointBegin        左上点坐标
     * @param pointEnd          右下点坐标
     */
    public void onRectUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd);

    /**
     * 白板画布画椭圆完成通知
     * @param whiteboardID      白板ID
     * @param itemID            涂鸦ID
     * @param properties        涂鸦属性
     * @param pointBegin        左上点坐标
     * @param pointEnd          右下点坐标
     */
    public void onEllipseUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd);

    /**
     * 移动涂鸦完成通知
     * @param whiteboardID      白板ID
     * @param itemID            操作的涂鸦ID
     * @param dstPos            移动后的位置
     * @param operatorID        操作员ID
     * @param operatorName      操作员名
     */
    public void onItemMoved(long whiteboardID, long itemID, Point dstPos, String operatorID, String operatorName);

    /**
     * 删除涂鸦完成通知
     * @param whiteboardID      白板ID
     * @param itemID            操作的涂鸦ID
     * @param operatorID        操作员ID
     * @param operatorName      操作员名
     */
    public void onItemDeleted(long whiteboardID, long itemID, String operatorID, String operatorName);

    /**
     * 清空白板涂鸦完成通知
     * @param whiteboardID      白板ID
     * @param operatorID        操作员ID
     * @param operatorName      操作员名
     */
    public void onClear(long whiteboardID, String operatorID, String operatorName);

    /**
     * 涂鸦Z序修改完成通知
     * @param whiteboardID      白板ID
     * @param itemID            操作的涂鸦ID
     * @param zOrder            变化的Z序
     */
    public void onItemZOrderChanged(long whiteboardID, long itemID, long zOrder);
}
