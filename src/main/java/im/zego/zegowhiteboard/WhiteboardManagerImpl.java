/*
 * Contract that ZegoWhiteboardManager forwards each of its calls to. It covers the current tool
 * type, brush color, brush size and font size, the init and uninit lifecycle, and view operations.
 * Those operations return void and take listener objects in place of return values.
 */
package im.zego.zegowhiteboard;

import android.content.Context;

import im.zego.zegowhiteboard.callback.IZegoWhiteboardCreateListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardDestroyListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardGetListListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardInitListener;
import im.zego.zegowhiteboard.callback.IZegoWhiteboardManagerListener;
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel;

public interface WhiteboardManagerImpl {
    int getBrushColor();

    int getBrushSize();

    int getFontSize();

    int getToolType();

    void setToolType(int toolType);

    void setBrushColor(int brushColor);

    void setBrushSize(int brushSize);

    void setFontSize(int fontSize);

    void createWhiteboardView(ZegoWhiteboardViewModel zegoWhiteboardViewModel, IZegoWhiteboardCreateListener iZegoWhiteboardCreateListener);

    /**
     * A view is addressed here by its long id, while createWhiteboardView takes a whole view
     * model.
     */
    void destroyWhiteboardView(long whiteboardId, IZegoWhiteboardDestroyListener iZegoWhiteboardDestroyListener);

    void getWhiteboardViewList(IZegoWhiteboardGetListListener iZegoWhiteboardGetListListener);

    void init(Context context, IZegoWhiteboardInitListener iZegoWhiteboardInitListener);

    void setWhiteboardManagerListener(IZegoWhiteboardManagerListener iZegoWhiteboardManagerListener);

    void uninit();
}
