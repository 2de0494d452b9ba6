package com.zego.edu.whiteboard;

/**
 * 白板回调接口
 */
public interface IZegoWhiteboardCallback {

    /**
     * 创建白板操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboard        白板模型中包含了白板ID等信息
     */
    public void onCreate(int seq, int errorCode, ZegoWhiteboardModel whiteboard);

    /**
     * 销毁白板操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardID      被销毁的白板ID
     */
    public void onDestroy(int seq, int errorCode, long whiteboardID);

    /**
     * 获取白板列表操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardList    白板列表，列表中的每个白板模型中包含了白板ID等信息
     */
    public void onGetList(int seq, int errorCode, ZegoWhiteboardModel[] whiteboardList);

    /**
     * 添加白板操作员的操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardID      白板ID
     * @param userID            添加的操作员ID
     * @param permissions       添加的操作员权限
     */
    public void onAddOperator(int seq, int errorCode, long whiteboardID, String userID, int permissions);

    /**
     * 删除白板操作员的操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardID      白板ID
     * @param userID            删除的操作员ID
     */
    public void onRemoveOperator(int seq, int errorCode, long whiteboardID, String userID);

    /**
     * 设置白板操作员权限的操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardID      白板ID
     * @param userID            操作员ID
     * @param permissions       操作员权限
     */
    public void onSetPermissions(int seq, int errorCode, long whiteboardID, String userID, int permissions);

    /**
     * 滚动白板画布的操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardID      白板ID
     * @param horizontalPercent 水平百分比偏移
     * @param verticalPercent   垂直百分比偏移
     */
    public void onScrollCanvas(int seq, int errorCode, long whiteboardID, float horizontalPercent, float verticalPercent);

    /**
     * 设置傻瓜课件参数的操作结果通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param moduleID          傻瓜课件ID
     */
    public void onSetContent(int seq, int errorCode, long moduleID);

    /**
     * 白板被其他设备创建/添加通知
     * @param whiteboard        白板模型中包含了白板ID等信息
     */
    public void onAdded(ZegoWhiteboardModel whiteboard);

    /**
     * 白板被其他设备删除通知
     * @param whiteboardID      被删除的白板ID
     */
    public void onRemoved(long whiteboardID);

    /**
     * 白板操作员被其他设备添加通知
     * @param whiteboardID      白板ID
     * @param userID            添加的操作员ID
     * @param permissions       添加的操作员权限
     */
    public void onOperatorAdded(long whiteboardID, String userID, int permissions);

    /**
     * 白板操作员被其他设备删除通知
     * @param whiteboardID      白板ID
     * @param userID            删除的操作员ID
     */
    public void onOperatorRemoved(long whiteboardID, String userID);

    /**
     * 白板操作员被其他设备更改权限通知
     * @param whiteboardID      白板ID
     * @param userID            操作员ID
     * @param permissions       操作员权限
     */
    public void onPermissionsChanged(long whiteboardID, String userID, int permissions);

    /**
     * 另一个设备滚动白板画布后，本端收到的通知
     * @param whiteboardID      白板ID
     * @param horizontalPercent 水平百分比偏移
     * @param verticalPercent   垂直百分比偏移
     */
    public void onCanvasScrolled(long whiteboardID, float horizontalPercent, float verticalPercent);

    /**
     * 傻瓜课件参数被修改通知
     * @param moduleID          傻瓜课件ID
     * @param jsonStr           傻瓜课件参数
     */
    public void onContentChanged(long moduleID, String jsonStr);
}
