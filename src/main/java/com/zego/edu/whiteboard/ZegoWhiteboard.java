/*
 * Provides one shared object through which the app drives a whiteboard layer implemented in native
 * code. Almost every instance method passes a canvas handle and its arguments to a static method
 * of WhiteboardJNI and returns that call's int result unchanged. The class also defines int
 * constants for sync modes, permission bit flags, graphic kinds, stroke sizes, font sizes and
 * scroll directions. getInstance builds the object and runs the native init on its first call. The
 * settings object is a single static instance, while getCanvas and createModel build a new Java
 * object on every call.
 */
package com.zego.edu.whiteboard;

public final class ZegoWhiteboard {
    public static final int kZegoWhiteboardModeFullUpdate = 1;//全量更新模式。
    public static final int kZegoWhiteboardModeRealTime = 2;//实时同步模式。
    public static final int kZegoWhiteboardModeSingleOperator = 3;//单人写模式。

    public static final int kZegoWhiteboardPermissionNone = 0x0;
    public static final int kZegoWhiteboardPermissionChangeOperator = 0x1;//调整操作者权限。
    public static final int kZegoWhiteboardPermissionChangeAspectRatio = 0x80;//设置画布宽高比的权限。
    public static final int kZegoWhiteboardPermissionScrollCanvas = 0x200;//滚动画布的权限。

    public static final int kZegoWhiteboardPermissionDraw = 0x1000;//绘制权限。
    public static final int kZegoWhiteboardPermissionImage = 0x2000;//图片权限。

    /**
     * 0x1280 is 0x1000 | 0x200 | 0x80, which are the draw, scroll-canvas and aspect-ratio bits; it
     * leaves out change-operator (0x1) and image (0x2000).
     */
    public static final int kZegoWhiteboardPermissionGeneral = 0x1280;//普通权限（含绘制、滚动画布、设置宽高比）。
    /**
     * As a Java int, 0xFFFFFFFF is -1 with all 32 bits set, so it contains every permission bit
     * defined above.
     */
    public static final int kZegoWhiteboardPermissionAll = 0xFFFFFFFF;//所有权限。

    /**
     * Each non-zero graphic kind is a distinct single bit (1, 2, 4, 8, 16), and None is 0.
     */
    public static final int kZegoWhiteboardGraphicNone = 0;
    public static final int kZegoWhiteboardGraphicPath = 1;
    public static final int kZegoWhiteboardGraphicText = 2;
    public static final int kZegoWhiteboardGraphicLine = 4;
    public static final int kZegoWhiteboardGraphicRect = 8;
    public static final int kZegoWhiteboardGraphicEllipse = 16;

    public static final int kZegoWhiteboardGraphicSizeLevel1 = 2;//超细
    public static final int kZegoWhiteboardGraphicSizeLevel2 = 4;//细
    public static final int kZegoWhiteboardGraphicSizeLevel3 = 10;//中
    public static final int kZegoWhiteboardGraphicSizeLevel4 = 20;//粗

    public static final int kZegoWhiteboardGraphicFontLevel1 = 16;
    public static final int kZegoWhiteboardGraphicFontLevel2 = 24;
    public static final int kZegoWhiteboardGraphicFontLevel3 = 36;
    public static final int kZegoWhiteboardGraphicFontLevel4 = 48;

    public static final int kZegoWhiteboardCanvasScrollDirectionHorizontal = 1;
    public static final int kZegoWhiteboardCanvasScrollDirectionVertical = 2;


    /**
     * Created once when the class loads and returned by getSettings; ZegoWhiteboardSettings
     * declares only static natives and no fields.
     */
    private static final ZegoWhiteboardSettings sWhiteboardSettings = new ZegoWhiteboardSettings();
    /**
     * Set on the first getInstance call and never reset in this class.
     */
    private static ZegoWhiteboard sInstance = null;
    /**
     * 获取 ZegoWhiteboard 模块单例对象。
     *
     * @return ZegoWhiteboard 实例
     */
    public static ZegoWhiteboard getInstance() {
        // Runs only on the first call: the object is built, then WhiteboardJNI.init runs. Later
        // calls return the same object without calling init again.
        if (sInstance == null) {
            sInstance = new ZegoWhiteboard();
            init();
        }
        return sInstance;
    }

    private ZegoWhiteboard() {
    }

    /**
     * Public and static, so it can run without getInstance; every call forwards to
     * WhiteboardJNI.init again.
     */
    public static void init() {
        WhiteboardJNI.init();
    }

    /**
     * 设置回调。
     * @param callback 回调
     */
    public void setCallback(IZegoWhiteboardCallback callback) {
        WhiteboardJNI.setCallback(callback);
    }

    /**
     * 设置图层显示回调。
     * @param callback 回调
     */
    public void setCanvasCallback(IZegoWhiteboardCanvasCallback callback) {
        WhiteboardCanvasJNI.setCallback(callback);
    }

    public ZegoWhiteboardSettings getSettings() {
        return sWhiteboardSettings;
    }

    /**
     * No cache: two calls with the same id return two distinct wrapper objects.
     */
    public ZegoWhiteboardCanvas getCanvas(long id) {
        return new ZegoWhiteboardCanvas(id);
    }

    /**
     * The mode is stored as given with no range check here; the kZegoWhiteboardMode constants
     * above are 1 to 3.
     */
    public ZegoWhiteboardModel createModel(int whiteboardMode) {
        return new ZegoWhiteboardModel(whiteboardMode);
    }

    public int resize(long canvasHandle, int width, int height) {
        return WhiteboardJNI.resize(canvasHandle, width, height);
    }

    public int setViewportSize(long canvasHandle, int width, int height) {
        return WhiteboardJNI.setViewportSize(canvasHandle, width, height);
    }

    /**
     * 创建指定画板。
     *
     * @param model  要创建的画板模型
     */
    public int create(ZegoWhiteboardModel model, boolean syncImmediate, int width, int height) {
        // Hands the model and the initial width and height to the native layer; syncImmediate is
        // passed through unchanged.
        return WhiteboardJNI.create(model, syncImmediate, width, height);
    }

    /**
     * 销毁指定画板。
     *
     * @param canvasHandle 要删除的canvas的handle
     */
    public int destroy(long canvasHandle) {
        return WhiteboardJNI.destroy(canvasHandle);
    }

    /**
     * 获取白板id列表。
     */
    public int getList() {
        // Despite the name, only the native call's int result comes back here, not the ids.
        return WhiteboardJNI.getList();
    }

    /**
     * 添加指定用户到指定白板的编辑人列表。
     *
     * @param canvasHandle 要操作的canvas的handle
     * @param operatorId  添加到编辑人列表的用户id
     * @param permission  添加的操作者的操作权限
     */
    public int addOperator(long canvasHandle, String operatorId, int permission) {
        return WhiteboardJNI.addOperator(canvasHandle, operatorId, permission);
    }

    /**
     * 从指定白板的编辑人列表中删除指定用户。
     *
     * @param canvasHandle 要操作的canvas的handle
     * @param operatorId  从编辑人列表中移除的用户id
     */
    public int removeOperator(long canvasHandle, String operatorId) {
        return WhiteboardJNI.removeOperator(canvasHandle, operatorId);
    }

    /**
     * 设置指定白板的指定编辑者的操作权限。
     *
     * @param canvasHandle 要操作的canvas的handle
     * @param operatorId  编辑人id
     * @param permission  新的权限
     */
    public int setOperatorPermissions(long canvasHandle, String operatorId, int permission) {
        return WhiteboardJNI.setOperatorPermissions(canvasHandle, operatorId, permission);
    }

    /**
     * 设置指定白板的内容。
     *
     * @param canvasHandle 要操作的canvas的handle
     * @param content     要设置的内容
     */
    public int setContent(long canvasHandle, String content) {
        return WhiteboardJNI.setContent(canvasHandle, content);
    }

    public int scrollCanvas(long canvasHandle, float horizontal, float vertical) {
        return WhiteboardJNI.scrollCanvas(canvasHandle, horizontal, vertical);
    }

    /**
     * Unlike the other forwarding methods, this one returns nothing, so its outcome is not visible
     * to the caller.
     */
    public void loadCurrentGraphics(long canvasHandle, float percent, float correctionPercent) {
        WhiteboardJNI.loadCurrentGraphics(canvasHandle, percent, correctionPercent);
    }
}
