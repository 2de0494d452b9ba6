/*
 * Keeps a ZegoWhiteboardViewModel seeded from a ZegoWhiteboardModel and passes whiteboard change
 * callbacks on to the views. Scroll changes are stored in the view model and then forwarded to the
 * ZegoWhiteboardView. Graph update, reorder, removal and clear callbacks go to the
 * ZegoWhiteboardContentView. Both views are reached through weak references set by
 * setViewReferences, so a callback that arrives before that call, after release, or after a view
 * is collected reaches no view. The companion's toJson and fromJson map the room id, page count
 * and file info to and from the model's content text.
 */
package im.zego.zegowhiteboard.core

import android.graphics.Point

import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties
import com.zego.edu.whiteboard.ZegoWhiteboardModel

import im.zego.zegowhiteboard.ZegoWhiteboardView
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel

import java.lang.ref.WeakReference

import org.json.JSONObject

class WhiteboardPresenter(model: ZegoWhiteboardModel) {
    private val viewModel: ZegoWhiteboardViewModel = ZegoWhiteboardViewModel()
    private var contentViewRef: WeakReference<ZegoWhiteboardContentView>? = null
    private var viewRef: WeakReference<ZegoWhiteboardView>? = null

    /**
     * The plain fields are copied first, then fromJson fills the room id, page count and file info
     * from the model's content. A null or empty content leaves those three untouched.
     */
    init {
        viewModel.aspectWidth = model.aspectRatioWidth()
        viewModel.aspectHeight = model.aspectRatioHeight()
        viewModel.verticalScrollPercent = model.canvasVerticalScrollPercent()
        viewModel.horizontalScrollPercent = model.canvasHorizontalScrollPercent()
        viewModel.whiteboardID = model.id()
        viewModel.name = model.name()
        viewModel.createTime = model.createTime()
        fromJson(model.content(), viewModel)
    }

    /**
     * Clears the referents but keeps the WeakReference objects, so later callbacks get null from
     * get() and skip the views until setViewReferences is called again.
     */
    fun release() {
        contentViewRef?.clear()
        viewRef?.clear()
    }

    fun updateScrollPercent(horizontal: Float, vertical: Float) {
        viewModel.horizontalScrollPercent = horizontal
        viewModel.verticalScrollPercent = vertical
        viewRef?.get()?.onCanvasScrolled(horizontal, vertical)
    }

    /**
     * Only scrollType 0 stores the new percentages in the view model. Any other type is forwarded
     * to the view without changing the stored scroll state.
     */
    fun scrollCanvas(scrollType: Int, horizontal: Float, vertical: Float) {
        if (scrollType == 0) {
            viewModel.horizontalScrollPercent = horizontal
            viewModel.verticalScrollPercent = vertical
        }
        viewRef?.get()?.onScrollCanvas(scrollType, horizontal, vertical)
    }

    fun updateGraphZOrder(pageId: Long, graphId: Long, newOrder: Long) {
        contentViewRef?.get()?.updateGraphZOrder(graphId, newOrder)
    }

    fun onImageUpdated(
        pageId: Long,
        graphId: Long,
        point: Point,
        fileId: String,
        url: String
    ) {
    }

    fun onEllipseUpdated(
        pageId: Long,
        graphId: Long,
        properties: ZegoWhiteboardGraphicProperties,
        startPoint: Point,
        endPoint: Point
    ) {
        contentViewRef?.get()?.onEllipseUpdated(graphId, properties, startPoint, endPoint)
    }

    fun onTextUpdated(
        pageId: Long,
        graphId: Long,
        properties: ZegoWhiteboardGraphicProperties,
        point: Point,
        text: String
    ) {
        contentViewRef?.get()?.onTextUpdated(graphId, properties, point, text)
    }

    fun onPathUpdated(
        pageId: Long,
        graphId: Long,
        properties: ZegoWhiteboardGraphicProperties,
        path: Array<out Point>
    ) {
        contentViewRef?.get()?.onPathUpdated(graphId, properties, path)
    }

    fun removeGraph(pageId: Long, graphId: Long, startKey: String, endKey: String) {
        contentViewRef?.get()?.removeGraph(graphId)
    }

    fun onGraphCleared(pageId: Long, startKey: String, endKey: String) {
        contentViewRef?.get()?.onGraphCleared()
    }

    fun setViewReferences(
        view: ZegoWhiteboardView,
        contentView: ZegoWhiteboardContentView
    ) {
        this.contentViewRef = WeakReference(contentView)
        this.viewRef = WeakReference(view)
    }

    /**
     * Returns the presenter's own instance rather than a copy, so changes a caller makes alter the
     * state this presenter later reads and writes.
     */
    fun getViewModel(): ZegoWhiteboardViewModel {
        return viewModel
    }

    fun onLineUpdated(
        pageId: Long,
        graphId: Long,
        properties: ZegoWhiteboardGraphicProperties,
        startPoint: Point,
        endPoint: Point
    ) {
        contentViewRef?.get()?.onLineUpdated(graphId, properties, startPoint, endPoint)
    }

    fun clearSelection() {
        contentViewRef?.get()?.unSelectGraphs()
    }

    fun onRectUpdated(
        pageId: Long,
        graphId: Long,
        properties: ZegoWhiteboardGraphicProperties,
        startPoint: Point,
        endPoint: Point
    ) {
        contentViewRef?.get()?.onRectUpdated(graphId, properties, startPoint, endPoint)
    }

    companion object {
        /**
         * write model to json string
         */
        fun toJson(model: ZegoWhiteboardViewModel): String {
            val wbData = JSONObject()
            val fileInfo = JSONObject()

            // An empty room id or file id is left out of the JSON, while the page count is always
            // written. Because fromJson leaves a field unchanged when its key is missing, a round
            // trip into the same model keeps the same values.
            if (model.roomId.isNotEmpty()) {
                wbData.put("room_id", model.roomId)
            }
            wbData.put("whiteboard_page_count", model.pageCount)
            if (model.fileInfo.fileID.isNotEmpty()) {
                fileInfo.put("file_id", model.fileInfo.fileID)
                fileInfo.put("file_name", model.fileInfo.fileName)
                fileInfo.put("auth_key", model.fileInfo.authKey)
                fileInfo.put("file_type", model.fileInfo.fileType)
                wbData.put("file_info", fileInfo)
            }
            return wbData.toString()
        }

        /**
         * read model from json string
         */
        fun fromJson(jsonString: String?, model: ZegoWhiteboardViewModel) {
            // Null or empty text returns before parsing. Non-empty text that is not a JSON object
            // makes the JSONObject constructor throw JSONException.
            if (jsonString == null || jsonString.isEmpty()) {
                return
            }
            val wbData = JSONObject(jsonString)
            // optString returns the nested object's JSON text when file_info is present and an
            // empty string when it is absent, which is why that text is parsed a second time here.
            // When file_info is absent, all four file info fields keep their earlier values.
            if (wbData.optString("file_info").isNotEmpty()) {
                val fileInfo = JSONObject(wbData.optString("file_info"))
                model.fileInfo.fileID = fileInfo.optString("file_id")
                model.fileInfo.fileName = fileInfo.optString("file_name")
                model.fileInfo.authKey = fileInfo.optString("auth_key")
                model.fileInfo.fileType = fileInfo.optInt("file_type")
            }

            if (wbData.has("whiteboard_page_count")) {
                model.pageCount = wbData.getInt("whiteboard_page_count")
            }

            if (wbData.has("room_id")) {
                model.roomId = wbData.getString("room_id")
            }
        }
    }
}
