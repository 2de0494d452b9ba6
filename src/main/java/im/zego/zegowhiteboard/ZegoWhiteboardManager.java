/*
 * Process-wide entry point for the whiteboard. One lazily created instance holds a
 * WhiteboardManagerImpl, and every public method forwards its arguments unchanged to it, returning
 * its result where there is one. Tool settings and view operations all go to that single
 * implementation, so a value set by one caller is what every other caller reads. Listeners are
 * passed straight through, and nothing here checks for null or for call order.
 */
package im.zego.zegowhiteboard;

import android.content.Context;

import im.zego.zegowhiteboard.callback.IZegoWhiteboardCreateListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardDestroyListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardGetListListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardInitListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardManagerListener;
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel;

/**
 * 白板管理类
 *
 */
public class ZegoWhiteboardManager {

    /**
     * Assigned only in the private constructor, so every caller of getInstance shares this one
     * implementation for the life of the process.
     */
    private WhiteboardManagerImpl whiteboardManagerImpl;

    private static final String TAG = "ZegoWhiteboardManager";

    /**
     * The JVM initializes this holder class only when getInstance first touches it, so the manager
     * is built on first use. Class initialization runs once even with concurrent callers, so no
     * locking is needed.
     */
    private static final class InstanceHolder {
        private static final ZegoWhiteboardManager instance = new ZegoWhiteboardManager();
    }

    private ZegoWhiteboardManager() {
        whiteboardManagerImpl = new DefaultWhiteboardManager();
    }

    /**
     * Repeated calls return the same object; there is no way to obtain a second manager or replace
     * its implementation.
     */
    public static ZegoWhiteboardManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取工具类型
     */
    public int getToolType() {
        return whiteboardManagerImpl.getToolType();
    }

    /**
     * 设置工具类型
     */
    public void setToolType(int toolType) {
        whiteboardManagerImpl.setToolType(toolType);
    }

    /**
     * 获取画笔颜色
     */
    public int getBrushColor() {
        return whiteboardManagerImpl.getBrushColor();
    }

    /**
     * 设置画笔颜色
     */
    public void setBrushColor(int brushColor) {
        whiteboardManagerImpl.setBrushColor(brushColor);
    }

    /**
     * 获取画笔大小
     */
    public int getBrushSize() {
        return whiteboardManagerImpl.getBrushSize();
    }

    /**
     * 设置画笔大小
     */
    public void setBrushSize(int brushSize) {
        whiteboardManagerImpl.setBrushSize(brushSize);
    }

    /**
     * 获取字体大小
     */
    public int getFontSize() {
        return whiteboardManagerImpl.getFontSize();
    }

    /**
     * 设置字体大小
     */
    public void setFontSize(int fontSize) {
        whiteboardManagerImpl.setFontSize(fontSize);
    }

    /**
     * 初始化白板管理器
     */
    public void init(android.content.Context context, IZegoWhiteboardInitListener listener) {
        // Goes to the shared implementation, so init and uninit act on the one manager that every
        // caller holds; an uninit from one part of the app affects all others.
        whiteboardManagerImpl.init(context, listener);
    }

    /**
     * 反初始化白板管理器
     */
    public void uninit() {
        whiteboardManagerImpl.uninit();
    }

    /**
     * 设置白板管理回调
     */
    public void setWhiteboardManagerListener(IZegoWhiteboardManagerListener manager) {
        whiteboardManagerImpl.setWhiteboardManagerListener(manager);
    }

    /**
     * 创建白板视图
     */
    public void createWhiteboardView(ZegoWhiteboardViewModel whiteboardViewModel, IZegoWhiteboardCreateListener createWhiteboardListener) {
        whiteboardManagerImpl.createWhiteboardView(whiteboardViewModel, createWhiteboardListener);
    }

    /**
     * 销毁白板视图
     */
    public void destroyWhiteboardView(long whiteboardID, IZegoWhiteboardDestroyListener destroyWhiteboardListener) {
        whiteboardManagerImpl.destroyWhiteboardView(whiteboardID, destroyWhiteboardListener);
    }

    /**
     * 获取白板视图列表
     */
    public void getWhiteboardViewList(IZegoWhiteboardGetListListener getWhiteboardListListener) {
        whiteboardManagerImpl.getWhiteboardViewList(getWhiteboardListListener);
    }
}
