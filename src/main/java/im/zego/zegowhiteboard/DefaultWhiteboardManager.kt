/*
 * Wraps the ZegoWhiteboard SDK singleton behind WhiteboardManagerImpl and keeps one
 * WhiteboardPresenter per known whiteboard in the public whiteboards list. Brush colour, brush
 * size and font size are cached in fields and pushed to ZegoWhiteboardSettings for several graphic
 * types. Create, destroy and list requests return an SDK task id. The caller's listener is parked
 * under that id and answered when the SDK calls the matching method on WhiteboardCallbackImpl,
 * which also builds or drops presenters and their views. Canvas events arrive on
 * CanvasCallbackImpl and go to the presenter with the same whiteboard id. init must run first,
 * because it sets the context used to build views and registers both callbacks.
 */
package im.zego.zegowhiteboard

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.SparseArray
import com.zego.edu.whiteboard.IZegoWhiteboardCallback
import com.zego.edu.whiteboard.IZegoWhiteboardCanvasCallback
import com.zego.edu.whiteboard.ZegoWhiteboard
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties
import com.zego.edu.whiteboard.ZegoWhiteboardModel
import com.zego.edu.whiteboard.ZegoWhiteboardSettings
import im.zego.zegowhiteboard.callback.IZegoWhiteboardCreateListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardDestroyListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardGetListListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardInitListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardManagerListener
import im.zego.zegowhiteboard.core.ErrorCodes
import im.zego.zegowhiteboard.core.WhiteboardPresenter
import im.zego.zegowhiteboard.core.ZegoWhiteboardContentView
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel

/**
 * [WhiteboardManagerImpl] 的实现，封装 ZegoWhiteboard SDK
 *
 * - 使用 [ZegoWhiteboard] 进行白板管理、初始化和回调注册
 * - 管理本地白板列表与渲染上下文
 */
class DefaultWhiteboardManager : WhiteboardManagerImpl {

    /**
     * Set only by init. createWhiteboardView reads it, so building a view before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Presenters are kept in arrival order. Every SDK callback reaches a presenter through
     * findWhiteboard, which returns the first one whose view model id matches.
     */
    val whiteboards = ArrayList<WhiteboardPresenter>()
    private var managerListener: IZegoWhiteboardManagerListener? = null
    /**
     * Pending destroy listeners, keyed by the task id from ZegoWhiteboard.destroy. onDestroy
     * removes each entry once it has answered it.
     */
    private val destroyListeners = SparseArray<IZegoWhiteboardDestroyListener>()
    /**
     * Pending create listeners, keyed the same way by the create task id and removed in onCreate.
     */
    private val createListeners = SparseArray<IZegoWhiteboardCreateListener>()
    /**
     * Holds only the latest list request. A second call before the reply overwrites the first
     * listener, and a reply does not clear the field.
     */
    private var getListListener: IZegoWhiteboardGetListListener? = null
    private var color = Color.BLACK        // 默认黑色画笔
    /**
     * This starting value and the font size below are replaced in init, which applies brush size 4
     * and font size 36.
     */
    private var lineWidth = 2
    private var textSize = 18

    override fun getBrushColor(): Int = color

    /**
     * Caches the colour and applies it to graphic types 2, 1, 8, 4 and 16. Sizes are split
     * differently: setFontSize sets type 2 alone, and setBrushSize sets the other four.
     */
    override fun setBrushColor(value: Int) {
            color = value
            ZegoWhiteboardSettings.setGraphicColor(2, value)
            ZegoWhiteboardSettings.setGraphicColor(1, value)
            ZegoWhiteboardSettings.setGraphicColor(8, value)
            ZegoWhiteboardSettings.setGraphicColor(4, value)
            ZegoWhiteboardSettings.setGraphicColor(16, value)
    }

    private var toolType: Int = 1 // 当前工具

    override fun getToolType(): Int = toolType

    /**
     * For values 1, 4, 8 and 16, every presenter clears its selection before the new tool is
     * stored. Any other value, such as 2, leaves current selections alone. The field is updated in
     * both cases.
     */
    override fun setToolType(value: Int) {
            whiteboards.forEach { presenter ->
                when (value) {
                    1 -> presenter.clearSelection()
                    4 -> presenter.clearSelection()
                    8 -> presenter.clearSelection()
                    16 -> presenter.clearSelection()
                }
            }
            toolType = value
    }

    override fun getBrushSize(): Int = lineWidth

    /**
     * Applies the size to types 1, 8, 4 and 16 but not to type 2, which setFontSize owns. Both
     * arguments carry the same number, because lineWidth is assigned first.
     */
    override fun setBrushSize(value: Int) {
            lineWidth = value
            ZegoWhiteboardSettings.setGraphicSize(1, value)
            ZegoWhiteboardSettings.setGraphicSize(8, lineWidth)
            ZegoWhiteboardSettings.setGraphicSize(4, lineWidth)
            ZegoWhiteboardSettings.setGraphicSize(16, lineWidth)
    }

    override fun getFontSize(): Int = textSize

    override fun setFontSize(size: Int) {
        textSize = size
        ZegoWhiteboardSettings.setGraphicSize(2, size)
    }

    /**
     * Registers both callbacks, then runs the cached colour, size 4 and font size 36 through the
     * setters so the fields and the SDK settings agree. The listener always receives 0
     * synchronously; there is no failure path.
     */
    override fun init(context: Context, listener: IZegoWhiteboardInitListener) {
        appContext = context
        ZegoWhiteboard.getInstance().setCallback(WhiteboardCallbackImpl())
        ZegoWhiteboard.getInstance().setCanvasCallback(CanvasCallbackImpl())
        setBrushColor(color) // Apply default color
        setBrushSize(4)
        setFontSize(36)
        listener.onInit(0)
    }

    override fun uninit() {
        // Presenters are released before they are dropped, as in the removal paths.
        whiteboards.forEach { it.release() }
        whiteboards.clear()
        managerListener = null
        // Dropping the pending listeners means replies to outstanding tasks find no entry and are
        // ignored.
        destroyListeners.clear()
        createListeners.clear()
        getListListener = null
        // Once both callbacks are detached, later SDK events no longer reach this manager or its
        // presenters.
        ZegoWhiteboard.getInstance().setCallback(null as IZegoWhiteboardCallback?)
        ZegoWhiteboard.getInstance().setCanvasCallback(null as IZegoWhiteboardCanvasCallback?)
    }

    /**
     * Builds an SDK model of type 1 whose content is the JSON form of the view model. A task id of
     * 0 or below reports 3000001 with a null view at once. Otherwise the listener waits for
     * onCreate with that id, and no presenter is made here.
     */
    override fun createWhiteboardView(
        model: ZegoWhiteboardViewModel,
        listener: IZegoWhiteboardCreateListener
    ) {
        // 构造一个名称、宽高比和初始内容的本地 SDK 模型
        val sdkModel = ZegoWhiteboard.getInstance().createModel(1)
        sdkModel.setName(model.name)
        sdkModel.setAspectRatio(model.aspectWidth, model.aspectHeight)
        sdkModel.setContent(WhiteboardPresenter.toJson(model))
        val taskId = ZegoWhiteboard.getInstance().create(sdkModel, true, sdkModel.aspectRatioWidth(), sdkModel.aspectRatioHeight())
        if (taskId <= 0) {
            listener.onCreate(3000001, null)
            return
        }
        createListeners.put(taskId, listener)
    }

    override fun destroyWhiteboardView(
        whiteboardId: Long,
        listener: IZegoWhiteboardDestroyListener
    ) {
        // Same pattern as creation: a non-positive task id reports 3000001 with the given id. The
        // local presenter stays until onDestroy confirms success.
        val taskId = ZegoWhiteboard.getInstance().destroy(whiteboardId)
        if (taskId <= 0) {
            listener.onDestroy(3000001, whiteboardId)
            return
        }
        destroyListeners.put(taskId, listener)
    }

    override fun setWhiteboardManagerListener(listener: IZegoWhiteboardManagerListener) {
        managerListener = listener
    }

    override fun getWhiteboardViewList(listener: IZegoWhiteboardGetListListener) {
        val taskId = ZegoWhiteboard.getInstance().getList()
        // A non-positive task id answers 3000001 with an empty array and leaves getListListener
        // unchanged.
        if (taskId <= 0) {
            listener.onGetList(3000001, emptyArray())
            return
        }
        getListListener = listener
    }

    /**
     * Builds a content view bound to the model and a container that wraps it. If a presenter with
     * the same id exists, it keeps references to both; otherwise the view is returned unlinked.
     * This is why the callbacks register a presenter before calling this.
     */
    fun createWhiteboardView(model: ZegoWhiteboardViewModel): ZegoWhiteboardView {
        val canvas = ZegoWhiteboardContentView(appContext)
        canvas.bindWhiteboard(model)
        val container = ZegoWhiteboardView(appContext, model, canvas)
        findWhiteboard(model.whiteboardID)?.setViewReferences(container, canvas)
        return container
    }

    /**
     * Linear scan. A null result makes every forwarding callback a no-op for boards this manager
     * does not hold.
     */
    private fun findWhiteboard(id: Long): WhiteboardPresenter? = whiteboards.find { it.getViewModel().whiteboardID == id }

    private inner class WhiteboardCallbackImpl : IZegoWhiteboardCallback {
        // 当白板添加时
        override fun onAdded(model: ZegoWhiteboardModel) {
            // The presenter is added before its view is built so createWhiteboardView can attach
            // the view references. With no manager listener set, the view is built but never
            // announced.
            val presenter = WhiteboardPresenter(model)
            whiteboards += presenter
            val view = createWhiteboardView(presenter.getViewModel())
            managerListener?.onWhiteboardAdded(view)
        }

        // 当白板被删除时
        override fun onRemoved(whiteboardId: Long) {
            // Release comes before removal. The manager listener is told of the removal even when
            // no local presenter matched.
            val presenter = findWhiteboard(whiteboardId)
            presenter?.let {
                it.release()
                whiteboards.remove(it)
            }
            managerListener?.onWhiteboardRemoved(whiteboardId)
        }

        override fun onContentChanged(whiteboardId: Long, content: String) {

        }

        override fun onCanvasScrolled(whiteboardId: Long, xPercent: Float, yPercent: Float) {
            // Loads the graphics at the new scroll position before storing the percentages on the
            // presenter.
            ZegoWhiteboard.getInstance().loadCurrentGraphics(whiteboardId, xPercent, yPercent)
            findWhiteboard(whiteboardId)?.updateScrollPercent(xPercent, yPercent)
        }

        override fun onScrollCanvas(reqId: Int, errorCode: Int, whiteboardId: Long, xPercent: Float, yPercent: Float) {
            // The presenter receives the request's error code first. Graphics are loaded whatever
            // that code is.
            findWhiteboard(whiteboardId)?.scrollCanvas(errorCode, xPercent, yPercent)
            ZegoWhiteboard.getInstance().loadCurrentGraphics(whiteboardId, xPercent, yPercent)
        }

        override fun onSetContent(reqId: Int, errorCode: Int, whiteboardId: Long) {

        }

        override fun onOperatorAdded(whiteboardId: Long, operator: String, permission: Int) {

        }

        override fun onRemoveOperator(reqId: Int, errorCode: Int, whiteboardId: Long, operator: String) {

        }

        override fun onPermissionsChanged(whiteboardId: Long, operator: String, permission: Int) {

        }

        override fun onOperatorRemoved(whiteboardId: Long, operator: String) {

        }

        override fun onSetPermissions(reqId: Int, errorCode: Int, whiteboardId: Long, operator: String, permission: Int) {

        }

        override fun onAddOperator(reqId: Int, errorCode: Int, whiteboardId: Long, operator: String, permission: Int) {

        }

        // 服务器确认创建白板请求
        override fun onCreate(reqId: Int, errorCode: Int, model: ZegoWhiteboardModel) {
            // Acts only when a listener was parked under reqId; replies with unknown ids are
            // ignored. On success the presenter is registered before the view is built, and the
            // listener gets the mapped code. Any non-zero error is reported as 3040003 with a null
            // view. The entry is removed in both branches.
            createListeners.takeIf { it[reqId] != null }?.let { req ->
                val listener = req.get(reqId)
                if (errorCode == 0) {
                    val presenter = WhiteboardPresenter(model)
                    whiteboards += presenter
                    val view = createWhiteboardView(presenter.getViewModel())
                    listener.onCreate(ErrorCodes.INSTANCE.mapCode(errorCode), view)
                } else {
                    listener.onCreate(3040003, null)
                }
                createListeners.remove(reqId)
            }
        }

        // 服务器确认销毁白板请求
        override fun onDestroy(reqId: Int, errorCode: Int, whiteboardId: Long) {
            // The parked listener gets 0 or 3040004 and is then removed. On success the local
            // presenter is released and dropped, even for destroys this manager did not request.
            destroyListeners[reqId]?.let { listener ->
                listener.onDestroy(if (errorCode == 0) 0 else 3040004, whiteboardId)
                destroyListeners.remove(reqId)
            }
            if (errorCode == 0) {
                findWhiteboard(whiteboardId)?.let {
                    it.release()
                    whiteboards.remove(it)
                }
            }
        }

        // 服务器返回白板列表
        override fun onGetList(reqId: Int, errorCode: Int, models: Array<ZegoWhiteboardModel>) {
            // On success the whole local list is replaced: all old presenters are released, and
            // one new presenter is made per model in SDK order. Each presenter is registered
            // before its view is built so the references attach. An empty array leaves the list
            // empty.
            if (errorCode == 0) {
                whiteboards.forEach { it.release() }
                whiteboards.clear()
                val newPresenters = models.map { WhiteboardPresenter(it).also { presenter -> whiteboards += presenter } }
                val views = newPresenters.map { createWhiteboardView(it.getViewModel()) }.toTypedArray()
                getListListener?.onGetList(ErrorCodes.INSTANCE.mapCode(errorCode), views)
            } else {
                // On failure the local presenters are left untouched.
                getListListener?.onGetList(3040002, emptyArray())
            }
        }
    }

    /**
     * Each override passes its arguments unchanged to the presenter with the event's whiteboard
     * id. Events for unknown ids are dropped.
     */
    private inner class CanvasCallbackImpl : IZegoWhiteboardCanvasCallback {
        override fun onRectUpdated(
            whiteboardId: Long,
            graphicId: Long,
            properties: ZegoWhiteboardGraphicProperties,
            startPoint: Point,
            endPoint: Point
        ) {
            findWhiteboard(whiteboardId)?.onRectUpdated(
                whiteboardId,
                graphicId,
                properties,
                startPoint,
                endPoint
            )
        }

        override fun onEllipseUpdated(
            whiteboardId: Long,
            graphicId: Long,
            properties: ZegoWhiteboardGraphicProperties,
            startPoint: Point,
            endPoint: Point
        ) {
            findWhiteboard(whiteboardId)?.onEllipseUpdated(
                whiteboardId,
                graphicId,
                properties,
                startPoint,
                endPoint
            )
        }

        override fun onLineUpdated(
            whiteboardId: Long,
            graphicId: Long,
            properties: ZegoWhiteboardGraphicProperties,
            startPoint: Point,
            endPoint: Point
        ) {
            findWhiteboard(whiteboardId)?.onLineUpdated(
                whiteboardId,
                graphicId,
                properties,
                startPoint,
                endPoint
            )
        }

        override fun onPathUpdated(
            whiteboardId: Long,
            graphicId: Long,
            properties: ZegoWhiteboardGraphicProperties,
            points: Array<out Point>
        ) {
            findWhiteboard(whiteboardId)?.onPathUpdated(
                whiteboardId,
                graphicId,
                properties,
                points
            )
        }

        override fun onTextUpdated(
            whiteboardId: Long,
            graphicId: Long,
            properties: ZegoWhiteboardGraphicProperties,
            location: Point,
            content: String
        ) {
            findWhiteboard(whiteboardId)?.onTextUpdated(
                whiteboardId,
                graphicId,
                properties,
                location,
                content
            )
        }

        override fun onItemMoved(
            whiteboardId: Long,
            reqId: Long,
            location: Point,
            imageURL: String,
            imageID: String
        ) {
            // A moved item is forwarded to onImageUpdated with the same arguments in the same
            // order.
            findWhiteboard(whiteboardId)?.onImageUpdated(whiteboardId, reqId, location, imageURL, imageID)
        }

        override fun onItemDeleted(
            whiteboardId: Long,
            reqId: Long,
            imageURL: String,
            imageID: String
        ) {
            // A deleted item goes to removeGraph with the request id and image fields unchanged.
            findWhiteboard(whiteboardId)?.removeGraph(whiteboardId, reqId, imageURL, imageID)
        }

        override fun onClear(whiteboardId: Long, imageURL: String, imageID: String) {
            // A clear event is handed to onGraphCleared together with its image fields.
            findWhiteboard(whiteboardId)?.onGraphCleared(whiteboardId, imageURL, imageID)
        }

        override fun onItemZOrderChanged(whiteboardId: Long, type: Long, reqId: Long) {
            // The z-order type and request id are passed through to the presenter unchanged.
            findWhiteboard(whiteboardId)?.updateGraphZOrder(whiteboardId, type, reqId)
        }
    }
}
