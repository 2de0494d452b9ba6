/*
 * Checks how a whiteboard presenter turns its view model into the SDK model's content string and
 * back. The round trip serializes a filled view model with WhiteboardPresenter.toJson, sets it as
 * the content of an SDK model made through reflection with a name and aspect ratio, and reads
 * everything back through getViewModel. Two more cases check that empty room and file fields are
 * left out of the JSON while the page count is kept, and that a scroll call with first argument
 * 3040007 keeps the percents of the earlier call with 0.
 */
package im.zego.zegowhiteboard.core

import android.app.Application
import com.zego.edu.whiteboard.ZegoWhiteboardModel
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WhiteboardPresenterTest {

    /** The SDK model as the native side hands it over (its constructor is package-private). */
    private fun sdkModel(content: String?): ZegoWhiteboardModel =
        ZegoWhiteboardModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(1)
            .apply {
                setName("board")
                setAspectRatio(16, 9)
                setContent(content)
            }

    @Test
    fun contentWrittenOnCreateIsReadBackIntoTheViewModel() {
        val sent = ZegoWhiteboardViewModel().apply {
            roomId = "room-1"
            pageCount = 3
            fileInfo.fileID = "f1"
            fileInfo.fileName = "slides.pdf"
            fileInfo.authKey = "k"
            fileInfo.fileType = 8
        }

        // The presenter gets nothing but the SDK model, so the name and aspect ratio must come
        // from the model's own fields and the rest from parsing its content.
        val viewModel = WhiteboardPresenter(sdkModel(WhiteboardPresenter.toJson(sent))).getViewModel()

        assertEquals("board", viewModel.name)
        assertEquals(16, viewModel.aspectWidth)
        assertEquals(9, viewModel.aspectHeight)
        assertEquals("room-1", viewModel.roomId)
        assertEquals(3, viewModel.pageCount)
        assertEquals("f1", viewModel.fileInfo.fileID)
        assertEquals("slides.pdf", viewModel.fileInfo.fileName)
        assertEquals(8, viewModel.fileInfo.fileType)
    }

    @Test
    fun emptyRoomAndFileAreLeftOutOfTheContent() {
        val json = JSONObject(WhiteboardPresenter.toJson(ZegoWhiteboardViewModel()))

        assertFalse(json.has("room_id"))
        assertFalse(json.has("file_info"))
        assertEquals(0, json.getInt("whiteboard_page_count"))
    }

    @Test
    fun onlyASuccessfulScrollIsRemembered() {
        val presenter = WhiteboardPresenter(sdkModel(null))

        presenter.scrollCanvas(0, 0.5f, 0.25f)
        presenter.scrollCanvas(3040007, 0.9f, 0.9f)

        assertEquals(0.5f, presenter.getViewModel().horizontalScrollPercent, 0f)
        assertEquals(0.25f, presenter.getViewModel().verticalScrollPercent, 0f)
    }
}
